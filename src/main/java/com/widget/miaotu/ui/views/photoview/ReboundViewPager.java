package com.widget.miaotu.ui.views.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose first and last pages give a little when dragged past the edge and spring back
 * on release, so the edge is felt rather than hit.
 */
public class ReboundViewPager extends ViewPager {

    /** The page follows a drag past the edge at this fraction of the distance. */
    private static final float REBOUND_RATIO = 0.3f;
    private static final int REBOUND_DURATION = 200;

    private float lastX = -1;
    private float overscroll;

    public ReboundViewPager(Context context) {
        super(context);
    }

    public ReboundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastX < 0) {
                    lastX = ev.getX();
                }
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                if (reboundAtEdge(dx)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = -1;
                springBack();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Moves the edge page with the drag; false when the pager is not at an edge. */
    private boolean reboundAtEdge(float dx) {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return false;
        }
        float next = overscroll + dx * REBOUND_RATIO;
        boolean pastFirst = next > 0 && !canScrollHorizontally(-1);
        boolean pastLast = next < 0 && !canScrollHorizontally(1);
        if (!pastFirst && !pastLast) {
            if (overscroll == 0) {
                return false;
            }
            // dragged back over the edge: the page is in place again and the pager takes over
            next = 0;
        }
        overscroll = next;
        View page = getCurrentPage();
        if (page != null) {
            page.setTranslationX(overscroll);
        }
        return true;
    }

    private void springBack() {
        if (overscroll != 0) {
            View page = getCurrentPage();
            if (page != null) {
                page.animate().translationX(0).setDuration(REBOUND_DURATION);
            }
            overscroll = 0;
        }
    }

    /** The child that shows the current item: the one lying where the pager has scrolled to. */
    private View getCurrentPage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (Math.abs(child.getLeft() - getPaddingLeft() - getScrollX()) < 1) {
                return child;
            }
        }
        return null;
    }
}
