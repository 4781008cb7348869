/*
 * A GridView that measures tall enough to hold every row and ignores drag moves, so a scrolling
 * parent can show all its items.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class OVGridView extends GridView {

	public OVGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OVGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OVGridView(Context context) {
		super(context);
	}
	
	/**
	 * 重写这个方法，达到OPGRIDVIEW的高度的WrapContent
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size that fits the 30-bit size field (the top two bits hold the
		// mode) lets the grid take the summed height of all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 拦截滑动事件，禁止GridView自身滚动
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Move events are consumed here, so the grid never scrolls; down and up still pass, so
			// taps work.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

}
