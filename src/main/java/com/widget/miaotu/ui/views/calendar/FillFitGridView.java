package com.widget.miaotu.ui.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid as tall as all its rows, for a grid inside a list row or a scrolling page (the days of a
 * month): the page scrolls, the grid shows everything.
 */
public class FillFitGridView extends GridView {

    public FillFitGridView(Context context) {
        super(context);
    }

    public FillFitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillFitGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
