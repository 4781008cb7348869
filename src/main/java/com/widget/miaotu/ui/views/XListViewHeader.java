package com.widget.miaotu.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * The pull-down row above an {@link XListView}: it is as tall as the list has been pulled, and its
 * hint follows the state the list sets: 0 pull to refresh, 1 release to refresh, 2 refreshing.
 */
public class XListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final LinearLayout container;
    private final ProgressBar progressBar;
    private final TextView hintText;
    private int state = -1;

    public XListViewHeader(Context context) {
        super(context);
        // the row starts closed: only the visible height that the list sets shows it
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                hintText.setText(R.string.ptr_release_label);
                break;
            case STATE_REFRESHING:
                hintText.setText(R.string.ptr_refreshing_label);
                break;
            default:
                hintText.setText(R.string.ptr_pull_label);
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }
}
