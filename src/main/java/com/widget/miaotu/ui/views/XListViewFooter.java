/*
 * Holds the inflated footer layout and lets the list drive it: setState picks the hint text and
 * whether the progress bar shows, setBottomMargin opens room under the content as the list is
 * pulled up, and hide and show fold or restore the content row. No state is stored; each setState
 * call rewrites the views.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * The pull-up row below an {@link XListView}: its bottom margin grows as the list is pulled up,
 * and its hint follows the state the list sets: 0 pull up to load more, 1 release to load,
 * 2 loading.
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final View contentView;
    private final ProgressBar progressBar;
    private final TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.xlistview_footer, null);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = layout.findViewById(R.id.xlistview_footer_content);
        progressBar = (ProgressBar) layout.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        // Only the loading state shows the progress bar.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                hintView.setText(R.string.xlistview_footer_ready);
                break;
            case STATE_LOADING:
                hintView.setText(R.string.ptr_refreshing_label);
                break;
            // Any value other than 1 and 2 falls back to the pull-up hint.
            default:
                hintView.setText(R.string.ptr_pull_up_label);
                break;
        }
    }

    public void setBottomMargin(int height) {
        // A negative height is ignored, leaving the last margin in place rather than clamping to
        // 0.
        if (height < 0) {
            return;
        }
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.bottomMargin = height;
        contentView.setLayoutParams(params);
    }

    public int getBottomMargin() {
        // The margin as last set, 0 until the list pulls the footer.
        return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
    }

    /** Folds the row away, for a list that loads no more. */
    public void hide() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        // Height 0 keeps the row in the list but takes no room; show restores its wrap-content
        // height.
        params.height = 0;
        contentView.setLayoutParams(params);
    }

    public void show() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);
    }
}
