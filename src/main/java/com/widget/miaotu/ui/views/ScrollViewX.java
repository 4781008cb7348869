package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it has scrolled.
 */
public class ScrollViewX extends ScrollView {

    /** Told the new and old scroll position after each scroll. */
    public interface OnScrollListener {
        void onScrolled(int x, int y, int oldx, int oldy);
    }

    private OnScrollListener onScrollListener;

    public ScrollViewX(Context context) {
        super(context);
    }

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener != null) {
            onScrollListener.onScrolled(x, y, oldx, oldy);
        }
    }
}
