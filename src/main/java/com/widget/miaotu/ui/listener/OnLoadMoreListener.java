package com.widget.miaotu.ui.listener;

/**
 * Told when a list that loads page by page has been scrolled to its end and wants the next page.
 */
public interface OnLoadMoreListener {
    public void loadMoreData();
}
