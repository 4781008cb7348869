package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miaotu.workframe.R;

/**
 * The foot of an {@link IRecyclerView}: empty, "loading", "failed" or "no more", as the screen
 * sets it. While loading or after the last page it tells the screen not to ask for more.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum LoadMoreStatus {
        GONE, LOADING, ERROR, THE_END
    }

    private final View loadingView;
    private final View errorView;
    private final View theEndView;
    private LoadMoreStatus status;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.irecyclerview_load_more_footer, this, true);
        loadingView = findViewById(R.id.irv_footer_loading);
        errorView = findViewById(R.id.irv_footer_error);
        theEndView = findViewById(R.id.irv_footer_the_end);
        setStatus(LoadMoreStatus.GONE);
    }

    public void setStatus(LoadMoreStatus status) {
        this.status = status;
        loadingView.setVisibility(status == LoadMoreStatus.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == LoadMoreStatus.ERROR ? VISIBLE : GONE);
        theEndView.setVisibility(status == LoadMoreStatus.THE_END ? VISIBLE : GONE);
    }

    public LoadMoreStatus getStatus() {
        return status;
    }

    /** False while a page is loading and after the last one; after a failure it may try again. */
    public boolean canLoadMore() {
        return status == LoadMoreStatus.GONE || status == LoadMoreStatus.ERROR;
    }
}
