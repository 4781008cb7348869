package com.widget.miaotu.album;

import com.widget.miaotu.ui.utils.ValidateHelper;

import java.io.File;

/**
 * 类描述：相册产生的本地文件的处理。
 */
public class AlbumFileHelper {

	private AlbumFileHelper() {
	}

	/**
	 * Deletes the file at path, e.g. the compressed copy of a picture once it is uploaded. An empty
	 * path or a missing file is left alone.
	 */
	public static void deleteFile(String path) {
		if (ValidateHelper.isEmptyString(path)) {
			return;
		}
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}
}
