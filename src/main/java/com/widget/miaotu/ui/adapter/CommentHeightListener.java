/*
 * Grows a ListView to fit its rows by adding each row's measured height to the owning
 * CommentListAdapter's running total.
 */
package com.widget.miaotu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.widget.miaotu.ui.utils.YLog;

class CommentHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    View itemView;
    int position;
    CommentListAdapter adapter;

    @Override
    public void onGlobalLayout() {
        // measuredPositions lets each position count once, so a row laid out again does not add
        // its height twice; each added amount is the row height plus one divider.
        if(!adapter.measuredPositions.containsKey(position)) {
            adapter.measuredPositions.put(position, position);
            YLog.E("onGlobalLayout", "height = " + itemView.getHeight() + "position = " + position);
            itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            ViewGroup.LayoutParams layoutParams = adapter.listView.getLayoutParams();
            adapter.totalHeight += (itemView.getHeight() + adapter.listView.getDividerHeight());
            layoutParams.height = adapter.totalHeight;
            adapter.listView.setLayoutParams(layoutParams);
        }
    }
}
