package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.widget.Toast;

import com.widget.miaotu.model.ErrorMdel;

/**
 * 类描述：接口失败的统一提示。
 */
public class Command {

	/** BaseCtl 在无网络时自己生成的失败信封，提示已由 BaseCtl 显示过 */
	private static final int NOT_NETWORK_NO = -1;
	private static final String NOT_NETWORK = "NotNetwork";

	private Command() {
	}

	/**
	 * Shows the envelope's errorContent as a toast. Nothing is shown for a null envelope (an
	 * upload failure passes null), for the offline envelope (errorNo -1, "NotNetwork", whose toast
	 * BaseCtl has already shown) or for an empty errorContent (an empty list reported with errorNo
	 * 0 means no more data, not an error).
	 */
	public static void errorNoByShowToast(ErrorMdel errorMdel, Context context) {
		if (errorMdel == null || context == null) {
			return;
		}
		String content = errorMdel.getErrorContent();
		if (errorMdel.getErrorNo() == NOT_NETWORK_NO || NOT_NETWORK.equals(content)) {
			return;
		}
		if (ValidateHelper.isNotEmptyString(content)) {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		}
	}
}
