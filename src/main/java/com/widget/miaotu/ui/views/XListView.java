package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list that refreshes when pulled down past its header and loads more when pulled up past its
 * footer (or scrolled to its end), telling its {@link XListViewListener}; the screen ends each with
 * {@link #stopRefresh()} or {@link #stopLoadMore()}. It is {@link NoScrollXListView} with scrolling
 * by hand switched on.
 */
public class XListView extends NoScrollXListView {

    public XListView(Context context) {
        super(context);
        setRoll(true);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRoll(true);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRoll(true);
    }
}
