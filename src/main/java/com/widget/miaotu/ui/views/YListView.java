package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that is as tall as all its rows, for a list inside a scrolling page: the page scrolls,
 * the list shows everything.
 */
public class YListView extends ListView {

    public YListView(Context context) {
        super(context);
    }

    public YListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
