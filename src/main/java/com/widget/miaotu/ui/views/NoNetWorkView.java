/*
 * Lets callers set a held content view's visibility; its only constructor is protected.
 */
package com.widget.miaotu.ui.views;

import android.view.View;
import android.widget.LinearLayout;

public class NoNetWorkView extends LinearLayout {
	private View contentView;
	public void setContentVisibility(int visibility){
		contentView.setVisibility(visibility);
	}
	protected NoNetWorkView() {
		super(null);
	}

}
