/*
 * ScrollView that never intercepts touches, so children receive every event and it scrolls only
 * from events they leave unconsumed.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TScrollview extends ScrollView {

	public TScrollview(Context context) {
		super(context);
	}

	public TScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * 解决touch事件向下传递给子控件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

}
