package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells a listener when it is tapped twice in quick succession (as a title
 * bar that takes its list back to the top). Its children still get their own taps.
 */
public class DoubleClickRelativeLayout extends RelativeLayout {

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }

    private OnDoubleClickListener doubleClickListener;
    private final GestureDetector gestureDetector;

    public DoubleClickRelativeLayout(Context context) {
        this(context, null);
    }

    public DoubleClickRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(DoubleClickRelativeLayout.this);
                }
                return true;
            }
        });
    }

    public void setDoubleClickListener(OnDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        boolean handled = super.dispatchTouchEvent(ev);
        // the layout takes the gesture when no child does, so the second tap reaches it too
        return handled || doubleClickListener != null;
    }
}
