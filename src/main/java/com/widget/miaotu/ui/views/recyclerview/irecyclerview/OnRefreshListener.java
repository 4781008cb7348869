package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

/**
 * Told when an {@link IRecyclerView} starts refreshing, pulled down or set refreshing.
 */
public interface OnRefreshListener {
    void onRefresh();
}
