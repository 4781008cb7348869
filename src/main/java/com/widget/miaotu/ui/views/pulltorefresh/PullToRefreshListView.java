package com.widget.miaotu.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;

/**
 * Pull-to-refresh around a list that also loads page by page: its {@link InternalListView} asks
 * for the next page when scrolled to its end, and shows at its foot whether more may follow.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        InternalListView listView = new InternalListView(context, attrs);
        // the id in the layout names this wrapper, not the list inside it
        listView.setId(R.id.ptr_refreshable_list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    protected void scrollContentToStart() {
        getRefreshableView().setSelection(0);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * The list inside: when it is scrolled to its last row it calls
     * {@link OnLoadMoreListener#loadMoreData()} once, shows "loading" at its foot, and waits to be
     * told whether more pages follow ({@link #onMoreDataAvailable()} and its synonyms) or not
     * ({@link #onAllDataLoaded()} and its synonyms). After the last page it asks no more.
     */
    public static class InternalListView extends ListView implements AbsListView.OnScrollListener {

        private static final int FOOTER_HIDDEN = 0;
        private static final int FOOTER_LOADING = 1;
        private static final int FOOTER_NO_MORE = 2;

        private final View footer;
        private final ProgressBar footerProgress;
        private final TextView footerText;
        private int footerState = -1;

        private OnLoadMoreListener loadMoreListener;
        private AbsListView.OnScrollListener scrollListener;
        /** A bar over the list's foot that slides away while the list scrolls towards its end. */
        private View bottomBar;
        private int lastFirstVisible;
        private int scrollState = SCROLL_STATE_IDLE;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // row 0 is the pull header's place, which the screens count: their first item is
            // at position 1 (their own header views follow it)
            addHeaderView(new FrameLayout(context), null, false);
            footer = LayoutInflater.from(context).inflate(R.layout.ptr_list_footer, this, false);
            footerProgress = (ProgressBar) footer.findViewById(R.id.ptr_footer_progress);
            footerText = (TextView) footer.findViewById(R.id.ptr_footer_text);
            addFooterView(footer, null, false);
            setFooterState(FOOTER_HIDDEN);
            super.setOnScrollListener(this);
        }

        /** Another listener of the list's scrolling; this list keeps listening too. */
        @Override
        public void setOnScrollListener(AbsListView.OnScrollListener listener) {
            scrollListener = listener;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener listener) {
            loadMoreListener = listener;
        }

        /**
         * @param bottomBar a bar laid over the list's foot; it slides out of the way while the list
         *                  is scrolled towards its end, and back when scrolled the other way
         */
        public void setOnLoadMoreListener(OnLoadMoreListener listener, View bottomBar) {
            this.loadMoreListener = listener;
            this.bottomBar = bottomBar;
        }

        /** The last page has come: the foot says so and no further page is asked for. */
        public void onAllDataLoaded() {
            setFooterState(FOOTER_NO_MORE);
        }

        /** A full page has come: the next one is asked for at the end of the list. */
        public void onMoreDataAvailable() {
            setFooterState(FOOTER_HIDDEN);
        }

        public void setNoMoreData() {
            onAllDataLoaded();
        }

        public void showNoMore() {
            onAllDataLoaded();
        }

        public void showNoMoreItems() {
            onAllDataLoaded();
        }

        public void showNoMoreFooter() {
            onAllDataLoaded();
        }

        public void showLastItem() {
            onAllDataLoaded();
        }

        public void showLastItemFooter() {
            onAllDataLoaded();
        }

        public void showLoadEndFooter() {
            onAllDataLoaded();
        }

        public void resetFooter() {
            onMoreDataAvailable();
        }

        public void resetLoadMore() {
            onMoreDataAvailable();
        }

        public void hideNoMoreFooter() {
            onMoreDataAvailable();
        }

        public void hideLastItem() {
            onMoreDataAvailable();
        }

        public void hideLastItemFooter() {
            onMoreDataAvailable();
        }

        public void hideLoadEndFooter() {
            onMoreDataAvailable();
        }

        private void setFooterState(int state) {
            footerState = state;
            switch (state) {
                case FOOTER_LOADING:
                    footer.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setText(R.string.ptr_refreshing_label);
                    break;
                case FOOTER_NO_MORE:
                    footer.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerText.setText(R.string.ptr_no_more_label);
                    break;
                default:
                    footer.setVisibility(View.GONE);
                    break;
            }
        }

        /** Asks for the next page once, when the last row is in sight. */
        private void loadMoreAtEnd() {
            if (footerState != FOOTER_HIDDEN || loadMoreListener == null) {
                return;
            }
            ListAdapter adapter = getAdapter();
            // the footer row itself does not count: an empty list has nothing to page after
            int rows = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount()
                    - getFooterViewsCount();
            if (rows <= 0 || getLastVisiblePosition() < getCount() - 1 - getFooterViewsCount()) {
                return;
            }
            setFooterState(FOOTER_LOADING);
            loadMoreListener.loadMoreData();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            if (scrollState == SCROLL_STATE_IDLE) {
                loadMoreAtEnd();
            }
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (scrollState != SCROLL_STATE_IDLE) {
                loadMoreAtEnd();
                if (bottomBar != null && firstVisibleItem != lastFirstVisible) {
                    boolean towardsEnd = firstVisibleItem > lastFirstVisible;
                    bottomBar.animate().translationY(towardsEnd ? bottomBar.getHeight() : 0);
                }
            }
            lastFirstVisible = firstVisibleItem;
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
