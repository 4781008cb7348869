/*
 * Wraps the layout's first child between a header row and a footer row whose heights follow a
 * vertical drag. The intercept step watches each gesture and claims it only once the finger has
 * passed the touch slop while the child sits at its top (for a pull down) or its end (for a pull
 * up). From then on onTouchEvent sizes the matching row at half the finger's travel. Letting go at
 * or past the row's content height keeps the row open, marks that side refreshing and calls its
 * listener; a shorter pull folds the row back. While either side is refreshing no new pull starts,
 * so the screen must call the matching complete method to free the view.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * A vertical layout around one scrolling child (a list or a scroll view, declared inside it in the
 * layout) that refreshes when pulled down at the child's top and loads more when pulled up at its
 * end. The screen ends each with {@link #onHeaderRefreshComplete()} or
 * {@link #onFooterRefreshComplete()}; after the last page, {@link #showNoMoreData()} says so.
 */
public class PullToRefreshView extends LinearLayout {

    /** Told when the view has been pulled down to refresh. */
    public interface HeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /** Told when the view has been pulled up to load more. */
    public interface FooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * The row grows one pixel for every two the finger moves, e.g. a 120 px drag opens it to 60
     * px.
     */
    private static final float FRICTION = 2.0f;
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final Row header;
    private final Row footer;
    /**
     * The smallest move in px that counts as a drag, from the platform's view configuration.
     */
    private final int touchSlop;
    private View content;

    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    /**
     * Set by showNoMoreData; while true a pull up never starts, and the complete and reset calls
     * leave the footer open.
     */
    private boolean noMoreData;
    private HeaderRefreshListener headerRefreshListener;
    private FooterRefreshListener footerRefreshListener;

    /**
     * Which row the current gesture pulls; set in onInterceptTouchEvent once the slop is passed,
     * cleared on each down and on release.
     */
    private int pulling = PULL_NONE;
    /**
     * Where the gesture's down event landed; both the slop check and the pulled distance are
     * measured from it.
     */
    private float downY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Row(context, true);
        footer = new Row(context, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the header and footer are added, so index 0 is the layout's own first
        // child; with no child, content stays null and both edge checks report true.
        content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            // the content takes the room the header and footer leave
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            content.setLayoutParams(params);
        }
        // The header goes above the content and the footer after it; both start 0 px tall, so
        // nothing shows until pulled.
        addView(header.container, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footer.container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(FooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    /** Whether a pull down refreshes. */
    public void setEnablePullTorefresh(boolean enable) {
        pullDownEnabled = enable;
    }

    /** Whether a pull up loads more; enabling it also takes back "no more". */
    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        pullUpEnabled = enable;
        // Re-enabling after showNoMoreData folds the "no more" footer, which would otherwise stay
        // open at its content height.
        if (enable && noMoreData) {
            noMoreData = false;
            footer.close();
        }
    }

    /** Takes the header away for good: the view no longer refreshes from the top. */
    public void hideHeaderView() {
        pullDownEnabled = false;
        header.container.setVisibility(GONE);
    }

    /** Back to rest: nothing refreshing, header and footer closed (except a "no more" footer). */
    public void initRefreshState() {
        headerRefreshing = false;
        footerRefreshing = false;
        // Clearing pulling stops an interrupted gesture from carrying on into onTouchEvent.
        pulling = PULL_NONE;
        header.close();
        if (!noMoreData) {
            footer.close();
        }
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        header.close();
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        // A footer showing "no more" is left open so the end-of-list notice stays.
        if (!noMoreData) {
            footer.close();
        }
    }

    /** The last page has come: the footer says so and stays. */
    public void showNoMoreData() {
        noMoreData = true;
        // Clearing this lets touches be intercepted again, though a pull up stays blocked by
        // noMoreData.
        footerRefreshing = false;
        footer.showNoMore();
    }

    private boolean isContentAtTop() {
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            // An empty list counts as at its top; otherwise the first row must be position 0 and
            // not start above the list's top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Other content counts as at its top when not scrolled down.
        return content == null || content.getScrollY() <= 0;
    }

    private boolean isContentAtEnd() {
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            int count = list.getCount();
            if (list.getChildCount() == 0) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            // The last item must be visible and its row's bottom must fit inside the bottom
            // padding.
            return list.getLastVisiblePosition() >= count - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        if (content instanceof ScrollView) {
            View child = ((ScrollView) content).getChildAt(0);
            // E.g. a child 1500 px tall in a 600 px scroll view is at its end from scrollY 900; a
            // missing child counts as at the end.
            return child == null || content.getScrollY() >= child.getHeight() - content.getHeight();
        }
        // Any other content counts as at its end, so a pull up can start on any upward drag.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While refreshing, touches go straight to the content; only the complete methods,
        // initRefreshState or showNoMoreData clear these flags.
        if (headerRefreshing || footerRefreshing) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                // A downward drag is checked first; e.g. with a slop of 8 px, a 10 px move down
                // with the content at its top sets PULL_DOWN. Once set, returning true takes the
                // rest of the gesture from the child.
                if (dy > touchSlop && pullDownEnabled && isContentAtTop()) {
                    pulling = PULL_DOWN;
                } else if (dy < -touchSlop && pullUpEnabled && !noMoreData && isContentAtEnd()) {
                    pulling = PULL_UP;
                }
                break;
        }
        return pulling != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a claimed pull, touches that reach here get LinearLayout's own handling.
        if (pulling == PULL_NONE) {
            return super.onTouchEvent(e);
        }
        Row row = pulling == PULL_DOWN ? header : footer;
        // Measured from the down point whichever way the pull goes, so a pull up gives a positive
        // distance too.
        int distance = Math.round(Math.abs(e.getY() - downY) / FRICTION);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                row.pull(distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Kept so the branch below still knows the side after pulling is cleared.
                int pulled = pulling;
                pulling = PULL_NONE;
                // E.g. with a content height of 60 px, a drag shorter than 120 px folds the row
                // back.
                if (distance < row.contentHeight()) {
                    row.close();
                } else if (pulled == PULL_DOWN) {
                    headerRefreshing = true;
                    row.showRefreshing();
                    if (headerRefreshListener != null) {
                        headerRefreshListener.onHeaderRefresh(this);
                    }
                } else {
                    footerRefreshing = true;
                    row.showRefreshing();
                    if (footerRefreshListener != null) {
                        footerRefreshListener.onFooterRefresh(this);
                    }
                }
                return true;
        }
        // Other actions are consumed so the claimed gesture stays with this view.
        return true;
    }

    /** The header or the footer: a hint with a progress wheel, as tall as it has been pulled. */
    private static final class Row {
        final ViewGroup container;
        final View rowContent;
        final ProgressBar progress;
        final TextView text;
        final boolean top;

        Row(Context context, boolean top) {
            this.top = top;
            container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ptr_loading_row, null, false);
            rowContent = container.findViewById(R.id.ptr_loading_content);
            ((FrameLayout.LayoutParams) rowContent.getLayoutParams()).gravity = top ? Gravity.BOTTOM : Gravity.TOP;
            progress = (ProgressBar) container.findViewById(R.id.ptr_loading_progress);
            text = (TextView) container.findViewById(R.id.ptr_loading_text);
        }

        int contentHeight() {
            // The declared layout height, not a measured one; it is both the release threshold and
            // the height of an open row.
            return rowContent.getLayoutParams().height;
        }

        void setHeight(int height) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Params are null until onFinishInflate adds the container, so heights set before then
            // are dropped.
            if (params != null) {
                params.height = height;
                container.setLayoutParams(params);
            }
        }

        void pull(int distance) {
            progress.setVisibility(GONE);
            // Reaching the threshold switches the hint to "release", matching the check on
            // release.
            if (distance >= contentHeight()) {
                text.setText(R.string.ptr_release_label);
            } else {
                text.setText(top ? R.string.ptr_pull_label : R.string.ptr_pull_up_label);
            }
            setHeight(distance);
        }

        void showRefreshing() {
            progress.setVisibility(VISIBLE);
            text.setText(R.string.ptr_refreshing_label);
            setHeight(contentHeight());
        }

        void showNoMore() {
            progress.setVisibility(GONE);
            text.setText(R.string.ptr_no_more_label);
            setHeight(contentHeight());
        }

        void close() {
            setHeight(0);
        }
    }
}
