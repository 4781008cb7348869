package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

/**
 * The load-more role under the name that most screens implement; the same as
 * {@link OnLoadMoreListener}.
 */
public interface OnLoadMoreListener2 extends OnLoadMoreListener {
}
