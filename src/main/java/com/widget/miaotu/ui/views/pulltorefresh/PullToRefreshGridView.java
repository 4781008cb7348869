/*
 * Wraps a grid in pull-to-refresh: the base class builds it through createRefreshableView while
 * constructing, then on each finger move asks the two readiness checks whether a pull down or up
 * may begin. A pull down needs the first row flush with the top padding, a pull up needs the last
 * row fully inside the bottom padding.
 */
package com.widget.miaotu.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.views.HeaderGridView;

/**
 * Pull-to-refresh around a grid that can carry header rows (a {@link HeaderGridView}).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new HeaderGridView(context, attrs);
        gridView.setId(R.id.ptr_refreshable_grid);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        // An empty or not yet laid out grid counts as at both ends, and getChildAt(0) below needs
        // a child.
        if (grid.getCount() == 0 || grid.getChildCount() == 0) {
            return true;
        }
        // With the first child's top at -5 and padding 0, the row is partly scrolled off, so no
        // pull starts.
        return grid.getFirstVisiblePosition() == 0
                && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        int count = grid.getCount();
        if (count == 0 || grid.getChildCount() == 0) {
            return true;
        }
        View last = grid.getChildAt(grid.getChildCount() - 1);
        return grid.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }

    @Override
    protected void scrollContentToStart() {
        // A grid's rows scroll through positions rather than the view's scroll offset, so the base
        // scrollTo(0, 0) would not bring row 0 back.
        getRefreshableView().setSelection(0);
    }
}
