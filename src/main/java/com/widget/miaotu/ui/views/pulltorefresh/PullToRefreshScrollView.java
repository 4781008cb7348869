package com.widget.miaotu.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.miaotu.workframe.R;

/**
 * Pull-to-refresh around a scroll view; the scroll view is a
 * {@link com.widget.miaotu.ui.views.StckyHeadScrollView} (named in its layout), so a screen may
 * fade a title bar over it as it scrolls.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // the layout names the class, so the sticky header's own resources stay its own business
        return (ScrollView) LayoutInflater.from(context).inflate(R.layout.ptr_scroll_view, this, false);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return true;
        }
        return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
