package com.widget.miaotu.ui.listener;

/**
 * The list was scrolled to its end: load the next page.
 */
public interface OnLoadMoreListener {
    public void loadMoreData();
}
