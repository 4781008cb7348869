package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

import android.view.View;

/**
 * Told when an {@link IRecyclerView} has been scrolled to its end; the view passed is its
 * {@link LoadMoreFooterView}.
 */
public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
