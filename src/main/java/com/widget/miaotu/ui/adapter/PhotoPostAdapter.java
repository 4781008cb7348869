package com.widget.miaotu.ui.adapter;

import android.view.ViewGroup;

import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * The photo grid of the inventory form: PictureGridAdapter's local-image mode under the name
 * MiaomuPostActivity uses; its delete button calls the screen that type names ("miaomu").
 */
public class PhotoPostAdapter extends PictureGridAdapter {

	public PhotoPostAdapter(BaseActivity activity, List<Picture> pictures, ViewGroup.LayoutParams layoutParams,
							boolean isNetworkImage, String type) {
		super(activity, pictures, layoutParams, isNetworkImage, type);
	}
}
