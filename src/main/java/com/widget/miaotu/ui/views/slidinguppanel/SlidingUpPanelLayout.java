package com.widget.miaotu.ui.views.slidinguppanel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A layout whose second child is a panel that slides up over the first; the sliding is the
 * slidinguppanel library's. Added here: a list inside the panel that scrolls on its own while the
 * panel is open ({@link #setScrollableView}), and {@link #smoothSlideTo} for a screen that opens
 * or closes the panel itself. {@link PanelSlideListener} is the library's five-callback listener.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    private View scrollableView;
    private boolean touchOnScrollable;
    private float downY;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A list in the panel: while the panel is open, drags on the list scroll the list; only a pull
     * down with the list at its top drags the panel closed.
     */
    public void setScrollableView(ListView scrollableView) {
        this.scrollableView = scrollableView;
    }

    /**
     * Slides the panel to an offset: 0 closed (at its panel height), 1 fully open, between them
     * held at that fraction.
     *
     * @param velocity not used: the library slides at its own speed
     */
    public void smoothSlideTo(float slideOffset, float velocity) {
        if (slideOffset <= 0) {
            setPanelState(PanelState.COLLAPSED);
        } else if (slideOffset >= 1) {
            setPanelState(PanelState.EXPANDED);
        } else {
            setAnchorPoint(slideOffset);
            setPanelState(PanelState.ANCHORED);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollableView != null && getPanelState() == PanelState.EXPANDED) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    touchOnScrollable = isUnder(scrollableView, ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchOnScrollable) {
                        boolean up = ev.getY() < downY;
                        if (up || scrollableView.canScrollVertically(-1)) {
                            return false;
                        }
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isUnder(View view, MotionEvent ev) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        return rect.contains((int) ev.getX() + location[0], (int) ev.getY() + location[1]);
    }
}
