package com.widget.miaotu.ui.adapter;

import android.view.ViewGroup;

import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * The saved pictures of a post, shown read-only: ReadOnlyPictureAdapter under the name
 * MiaomuPostActivity uses.
 */
public class PictureShowAdapter extends ReadOnlyPictureAdapter {

	public PictureShowAdapter(BaseActivity activity, List<Picture> pictures, ViewGroup.LayoutParams layoutParams) {
		super(activity, pictures, layoutParams);
	}
}
