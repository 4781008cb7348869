/*
 * Horizontal layout whose second child is a menu revealed by swiping left over the first.
 * dispatchTouchEvent decides each gesture's direction once it passes the slop. A horizontal
 * gesture sets swiping; onInterceptTouchEvent then takes the stream from the children, and
 * onTouchEvent scrolls between 0 and the menu width. On release, snapTo animates the Scroller
 * fully open or closed, and computeScroll plays it frame by frame.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 
 * @Description 可以侧滑出菜单的ViewGroup
 * @ClassName SwipeLinearLayout
 */
public class SwipeLinearLayout extends LinearLayout {
	Scroller scroller;
	float downX, downY;
	float lastX, lastY;
	int downScrollX;
	boolean swiping = false;
	boolean decided = false;
	boolean ignoreNextMove = false;

	int leftWidth = 0;
	int rightWidth = 0;

	/**
	 * Slop in pixels, shared by all instances; distances are compared squared to avoid a square
	 * root.
	 */
	static float touchSlop = 5f;

	public SwipeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		setOrientation(HORIZONTAL);
	}

	public SwipeLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLinearLayout(Context context) {
		this(context, null);
	}	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Needs at least two children: index 0 is the content and index 1 the menu, whose width
		// bounds the scroll.
		View left = getChildAt(0);
		View right = getChildAt(1);
		leftWidth = left.getMeasuredWidth();
		rightWidth = right.getMeasuredWidth();
	}

	/**
	 * Walks every ancestor, so none of them intercepts before the direction is known.
	 */
	private void requestParentDisallow(ViewParent parent) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
			requestParentDisallow(parent.getParent());
		}
	}

	private void requestParentAllow(ViewParent parent) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(false);
			requestParentAllow(parent.getParent());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		{
			requestParentDisallow(getParent());
			swiping = false;
			decided = false;
			downX = ev.getX();
			downY = ev.getY();
		}
			break;

		case MotionEvent.ACTION_MOVE: {
			float x = ev.getX();
			float y = ev.getY();

			if (!decided) {
				float dx = x - downX;
				float dy = y - downY;

				// A move of 4 by 3 gives 25, not above 25, so nothing is decided yet; 4 by 4 gives
				// 32 and counts as horizontal, since ties go to horizontal.
				if (dx * dx + dy * dy > touchSlop * touchSlop) {
					// swipe started
					if (Math.abs(dy) > Math.abs(dx)) {
						// vertical direction, release parent intercept, dont
						// swipe
						requestParentAllow(getParent());
						if (swipeListener != null) {
							swipeListener.onSwipe(this, false);
						}
					} else {
						// horizontal direction, disallow parent to intercept
						// successive touch events
						if (swipeListener != null) {
							swipeListener.onSwipe(this, true);
						}

						lastX = x;
						lastY = y;
					}

					// The direction is decided once a gesture. swiping is set only for the
					// horizontal direction; from here onInterceptTouchEvent takes the rest of the
					// gesture from the children.
					decided = true;
					swiping = Math.abs(dy) <= Math.abs(dx);
					// The first move reaching onTouchEvent after the decision is dropped, so
					// scrolling measures from the lastX saved above.
					ignoreNextMove = swiping;
				}

			}
			break;
		}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swiping) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			downScrollX = getScrollX();
			break;

		case MotionEvent.ACTION_MOVE: {

			if (ignoreNextMove) {
				ignoreNextMove = false;
				break;
			}

			float curX = ev.getX();
			float dx = curX - lastX;
			lastX = curX;
			if (swiping) {
				// Moving left opens further: from scrollX 50, a 30 pixel move left asks for 80,
				// which is clamped to rightWidth if that is 60.
				int toScrollX = getScrollX() + (int) (-dx);
				if (toScrollX > rightWidth) {
					scrollTo(rightWidth, 0);
				} else if (toScrollX < 0) {
					scrollTo(0, 0);
				} else {
					scrollTo(toScrollX, 0);
				}
			}
		}
			break;
		case MotionEvent.ACTION_UP: {

			// Snaps whether or not a swipe happened, choosing only by where the finger ended
			// relative to the down point.
			if (ev.getX()<downX) {//左滑
				snapTo(0);
			} else {//右滑
				snapTo(1);
			}
			break;
		}
		}
		// Consumes every event that reaches it.
		return true;
	}

	/**
	 * snap scroller to auto match MenuLayout or ContentLayout's Position
	 */
	public void snapTo(int which) {
		int curScrollX = getScrollX();
		// 0 opens to rightWidth; any other value closes to 0, each over 300 ms.
		if (which == 0) {
			scroller.startScroll(curScrollX, 0, rightWidth - curScrollX, 0, 300);
		} else {
			scroller.startScroll(curScrollX, 0, -curScrollX, 0, 300);
		}
		invalidate();// force re-draw
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	public interface SwipeListener {
		public void onSwipe(SwipeLinearLayout swipeLinearLayout, boolean isHorizontal);
	}

	SwipeListener swipeListener = null;

	public void setOnSwipeListener(SwipeListener listener) {
		this.swipeListener = listener;
	}

}
