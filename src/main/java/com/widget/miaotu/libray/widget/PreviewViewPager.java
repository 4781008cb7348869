/*
 * Lets a ViewPager's touch handling survive an IllegalArgumentException. Both touch callbacks
 * delegate to the superclass; if it throws that exception, they print the stack trace and report
 * false.
 */
package com.widget.miaotu.libray.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 触摸事件中捕获 IllegalArgumentException 的 ViewPager
 */
public class PreviewViewPager extends ViewPager {

	public PreviewViewPager(Context context) {
		super(context);
	}

	public PreviewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// On the exception path handled stays false, so the event counts as not consumed.
		try {
			handled = super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;
		try {
			handled = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return handled;
	}
}
