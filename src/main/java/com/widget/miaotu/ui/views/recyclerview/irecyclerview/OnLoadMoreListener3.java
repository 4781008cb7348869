package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

/**
 * The refresh role under the name that most screens implement; the same as
 * {@link OnRefreshListener}, whatever its name says.
 */
public interface OnLoadMoreListener3 extends OnRefreshListener {
}
