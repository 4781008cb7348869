package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Stand-in for LRecyclerView's item click listener (com.github.jdsjlzx, not served):
 * LRecyclerViewAdapter calls it with the tapped row's view and its position in the wrapped adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
