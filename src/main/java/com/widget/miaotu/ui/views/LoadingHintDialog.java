/*
 * Loading dialog whose hint text and status icon can be changed while it is shown; both views are
 * looked up in onCreate().
 */
package com.widget.miaotu.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * 等待中弹出框
 *
 */
public class LoadingHintDialog extends Dialog {
	private TextView tvHint;
	private ImageView imgLoading;
	private boolean hintShown = false;

	private Context context;
	public LoadingHintDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hint_loading);
		tvHint = (TextView) findViewById(R.id.tv_loading_hint);
		imgLoading = (ImageView) findViewById(R.id.loading_image);
	}
	

	public void setHintText(String text) {
		// Text given before onCreate() has run, or null text, is dropped rather than kept for
		// later.
		if (null != text && null != tvHint)
			tvHint.setText(text);
	}

	/**
	 * 显示结果, 操作正常的时候调用 操作有误的时候调用
	 */
	public void setResultIcon(boolean ok) {
		// Needs onCreate() to have run first, since imgLoading is only set there.
		if (ok) {
			imgLoading.setImageResource(R.drawable.ic_hint_ok);
		} else {
			imgLoading.setImageResource(R.drawable.ic_hint_error);
		}
	}
}
