/*
 * ScrollView that intercepts a touch gesture only once it moves more vertically than horizontally,
 * leaving sideways drags to child views, by feeding every intercepted event to a GestureDetector.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private GestureDetector gestureDetector;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		gestureDetector = new GestureDetector(context,
				new VerticalScrollGestureListener());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// The non-short-circuit & always runs the detector, so it sees every event including the
		// down; interception needs both ScrollView and the detector to agree.
		return super.onInterceptTouchEvent(event)
				& gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


	class VerticalScrollGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// 纵向的距离变化大于横向时才拦截事件,否则交给子View处理.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
