package com.widget.miaotu.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BasicActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.views.photoview.SmoothImageView;

/**
 * One picture of the image pager. Arguments: "img" the picture (a server path when "internet"
 * is set, else a local file), "startBounds" the on-screen rectangle it grows from and shrinks
 * back to.
 */
public class PhotoFragment extends Fragment {

	private SmoothImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo, container, false);
		imageView = (SmoothImageView) view.findViewById(R.id.iv_photo_fragment);
		Bundle args = getArguments();
		if (args != null) {
			Rect startBounds = args.getParcelable("startBounds");
			if (startBounds != null) {
				imageView.setStartBounds(startBounds);
			}
			String img = args.getString("img");
			if (img != null && args.getBoolean("internet", false) && !img.startsWith("http")) {
				img = UserCtl.getUrlPath() + img;
			}
			((BasicActivity) getActivity()).loadImage(imageView, img, false);
		}
		return view;
	}

	/**
	 * Grows the picture from its start bounds to the full page.
	 */
	public void transformIn(SmoothImageView.TransformListener listener) {
		imageView.transformIn(listener);
	}

	/**
	 * Shrinks the picture back to its start bounds.
	 */
	public void transformOut(SmoothImageView.TransformListener listener) {
		imageView.transformOut(listener);
	}
}
