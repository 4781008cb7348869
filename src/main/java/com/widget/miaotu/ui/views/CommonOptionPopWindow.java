package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.view.View;

import com.widget.miaotu.ui.listener.ResponseProvideListener;

/**
 * Picks one of the given options under a title and reports it as
 * listener.onTextPostJjcd("topictheme", option, index), the flag the industry picker reports too.
 */
public class CommonOptionPopWindow {

	private Activity activity;
	private ResponseProvideListener listener;
	private BottomListPop listPop;

	public CommonOptionPopWindow(Activity activity, ResponseProvideListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void layoutPopup() {
		listPop = new BottomListPop(activity);
	}

	/**
	 * Shows options, visibleRows of them at once.
	 */
	public void show(View view, String[] options, int visibleRows, String title) {
		listPop.setMaxVisibleRows(visibleRows);
		listPop.show(options, title, new BottomListPop.OnItemSelectListener() {
			@Override
			public void onItemSelect(String str, int index) {
				listener.onTextPostJjcd("topictheme", str, index);
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
