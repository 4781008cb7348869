/*
 * Measures a grid RecyclerView to fit its content by measuring each adapter item's view once.
 * onMeasure walks every position and has measureScrapChild fetch that item's view, measure it and
 * write its size plus margins into the shared two-slot array. It then adds one item extent per
 * grid line along the scroll axis and takes the cross-axis extent from item 0. An EXACTLY spec
 * replaces the summed value on that axis.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 优化GridLayoutManager的支持WRAP_CONTENT计算宽高做了处理。
 *
 */
public class GridLayoutManagerPlus extends GridLayoutManager {
    /**
     * Scratch output of measureScrapChild: slot 0 is width and slot 1 is height, both including
     * margins. Each call overwrites it, so it only holds the latest item's size.
     */
    private int[] mMeasuredDimension = new int[2];

    public GridLayoutManagerPlus(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerPlus(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        // Example, vertical with span 3 and every span size 1: there are 3 items per line, so
        // items 0, 3 and 6 of seven each add their height. At 100 px each the height is 300, and
        // the width is item 0's.
        for (int i = 0; i < count; i++) {
            //计算每行列数
            int spanSize = span / getSpanSizeLookup().getSpanSize(i);
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            if (getOrientation() == HORIZONTAL) {
                width = width + (i % spanSize == 0 ? mMeasuredDimension[0] : 0);
                height = (i == 0 ? mMeasuredDimension[1] : height);
            } else {
                height = height + (i % spanSize == 0 ? mMeasuredDimension[1] : 0);
                width = (i == 0 ? mMeasuredDimension[0] : width);
            }
        }
        // EXACTLY takes the parent's size, and the fall-through into the empty cases changes
        // nothing. AT_MOST and UNSPECIFIED keep the summed size, which is not capped at the spec
        // size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Fetches the view for the position from the recycler and measures it against the given specs
     * less this manager's padding. It records the size plus margins, then hands the view back with
     * recycleView. A position at or past the item count, or an exception along the way, leaves the
     * array holding its previous values.
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
