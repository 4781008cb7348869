/*
 * Builds banner image views and loads URLs into Fresco SimpleDraweeViews; getImageView inflates
 * the layout, then calls loadImage.
 */
package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;

/**
 * 类源:ViewFactory
 */
public class ViewFactory {

	public static SimpleDraweeView getImageView(Context context, String url) {
		SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(context)
				.inflate(R.layout.view_banner, null);
		loadImage(view, url);
		return view;
	}

	public static void loadImage(SimpleDraweeView view, String url) {
		// An empty URL or a null view leaves the view untouched.
		if (ValidateHelper.isEmptyString(url) || view == null)
			return;
		// 本地路径需要加上file:前缀
		if (url.contains("storage") || url.contains("emulated") || url.contains("DCIM")) {
			// For example, "/storage/emulated/0/a.jpg" becomes "file:/storage/emulated/0/a.jpg",
			// so Uri.parse yields a file URI.
			url = "file:"+url;
		}
		YLog.E("ldg", url);
		view.setImageURI(Uri.parse(url));
	}
}
