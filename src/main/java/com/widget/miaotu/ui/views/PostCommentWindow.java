package com.widget.miaotu.ui.views;

import android.view.View;

import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * PostCommentWindow2 whose caller names what the box is for (e.g. "回复" to answer a question).
 */
public class PostCommentWindow extends PostCommentWindow2 {

	public PostCommentWindow(BaseActivity activity, ResponseProvideListener listener) {
		super(activity, listener);
	}

	public void showWindow(View view, int y, String hint, String label) {
		if (ValidateHelper.isNotEmptyString(label)) {
			setLabel(label);
		}
		show(view, y, hint);
	}
}
