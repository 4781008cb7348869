/*
 * A ViewPager whose swiping can be switched off: with noScroll set, touch handling and
 * interception both return false so drags never change page, while setCurrentItem still changes
 * pages from code.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InsideViewPager extends ViewPager {
	/**
	 * False by default, so the pager swipes like a plain ViewPager until setNoScroll(true).
	 */
	private boolean noScroll = false;
	public InsideViewPager(Context context) {
		super(context);
	}
	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setNoScroll (boolean noScroll) {
		this.noScroll = noScroll;
	}
	 
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(ev);
	}
 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting leaves the touches to views inside the pages.
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}
 
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}
 
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
}
