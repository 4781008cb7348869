/*
 * ViewPager that responds to vertical drags by swapping the touch axes, scaled to its size, before
 * the superclass handles each event.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.widget.miaotu.ui.views.Transformer.DefaultTransformer;

public class VerticalViewPager extends ViewPager {

    public boolean isScroll;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new DefaultTransformer());
    }

    /**
     * 对调x，y值
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // For a 1000 by 2000 view, a touch at (500, 1500) becomes (750, 1000).
        event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);
        return event;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(ev));
        // Swapping a second time restores the original coordinates before the event goes on to the
        // children.
        swapTouchEvent(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapTouchEvent(event));
    }
}
