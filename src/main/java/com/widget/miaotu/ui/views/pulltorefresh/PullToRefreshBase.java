package com.widget.miaotu.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * A vertical layout that wraps a scrolling view (the refreshable view) between a header and a
 * footer. Pulling down at the top of the content shows the header, pulling up at its end shows the
 * footer; released past the height of the loading row, the pull starts a refresh and calls the
 * listener. The listener's work ends with {@link #onRefreshComplete()}.
 *
 * @param <T> the type of the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Dragged distance is divided by this, so the header follows the finger at half speed. */
    private static final float FRICTION = 2.0f;

    public enum Mode {
        /** No pulling; {@link #setRefreshing()} still calls the listener. */
        DISABLED,
        /** Pull down at the top of the content. */
        PULL_FROM_START,
        /** Pull up at the end of the content. */
        PULL_FROM_END,
        /** Either of the two. */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for every refresh, whichever end it was pulled from. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end a refresh was pulled from. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T refreshableView;
    private final LoadingRow headerRow;
    private final LoadingRow footerRow;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END. */
    private Mode currentMode = Mode.PULL_FROM_START;
    private int state = STATE_RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private boolean beingDragged;
    private float initialY;
    private float lastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerRow = new LoadingRow(context, true);
        footerRow = new LoadingRow(context, false);
        refreshableView = createRefreshableView(context, attrs);
        // the refreshable view takes the id-less middle; children declared in a layout go into it
        super.addView(headerRow.container, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerRow.container, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Creates the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content shows its first row, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content shows its last row, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** Views declared inside this layout in XML belong to the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view can't hold children");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Shows the header as refreshing and calls the listener, as a pull down would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh from the start of the content (from the end where only that is allowed).
     * The listener is called on the next turn of the main loop, after the caller's own work.
     *
     * @param doScroll whether the list is scrolled back to its first row
     */
    public final void setRefreshing(boolean doScroll) {
        if (isRefreshing()) {
            return;
        }
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        if (doScroll && currentMode == Mode.PULL_FROM_START) {
            scrollContentToStart();
        }
        startRefreshing();
    }

    /** Ends a refresh: hides the header or footer and allows the next pull. */
    public final void onRefreshComplete() {
        if (state != STATE_RESET) {
            setState(STATE_RESET);
        }
    }

    /** Scrolls the refreshable view to its first row; subclasses know how. */
    protected void scrollContentToStart() {
        refreshableView.scrollTo(0, 0);
    }

    /** Starts a pull when the finger has moved far enough at an end that may be pulled. */
    private boolean startsDrag(MotionEvent event) {
        if (!beingDragged) {
            float dy = event.getY() - initialY;
            if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                beingDragged = true;
                currentMode = Mode.PULL_FROM_START;
            } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                beingDragged = true;
                currentMode = Mode.PULL_FROM_END;
            }
        }
        return beingDragged;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startsDrag(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                beingDragged = false;
                break;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(event)) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        setState(STATE_RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** Follows the finger: the pulled row grows with the distance and tells when to let go. */
    private void pullEvent() {
        int distance;
        LoadingRow row;
        if (currentMode == Mode.PULL_FROM_START) {
            distance = Math.round(Math.max(0, lastY - initialY) / FRICTION);
            row = headerRow;
        } else {
            distance = Math.round(Math.max(0, initialY - lastY) / FRICTION);
            row = footerRow;
        }
        row.setHeight(distance);
        int threshold = row.getContentHeight();
        setState(distance >= threshold ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
    }

    private void startRefreshing() {
        setState(STATE_REFRESHING);
        post(new Runnable() {
            @Override
            public void run() {
                callRefreshListener();
            }
        });
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setState(int newState) {
        state = newState;
        LoadingRow row = currentMode == Mode.PULL_FROM_START ? headerRow : footerRow;
        switch (newState) {
            case STATE_RESET:
                headerRow.reset();
                footerRow.reset();
                break;
            case STATE_PULL_TO_REFRESH:
                row.showPull();
                break;
            case STATE_RELEASE_TO_REFRESH:
                row.showRelease();
                break;
            case STATE_REFRESHING:
                row.showRefreshing();
                break;
        }
    }

    /** The header or footer: a row with a progress wheel and a hint, shown at a given height. */
    private static final class LoadingRow {
        final ViewGroup container;
        final View content;
        final ProgressBar progress;
        final TextView text;
        final boolean header;

        LoadingRow(Context context, boolean header) {
            this.header = header;
            container = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.ptr_loading_row, null, false);
            content = container.findViewById(R.id.ptr_loading_content);
            // the row grows away from the content: the header's hint stays next to the list
            ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity =
                    header ? Gravity.BOTTOM : Gravity.TOP;
            progress = (ProgressBar) container.findViewById(R.id.ptr_loading_progress);
            text = (TextView) container.findViewById(R.id.ptr_loading_text);
            reset();
        }

        int getContentHeight() {
            return content.getLayoutParams().height;
        }

        void setHeight(int height) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (params == null) {
                return;
            }
            params.height = height;
            container.setLayoutParams(params);
        }

        void showPull() {
            progress.setVisibility(View.GONE);
            text.setText(header ? R.string.ptr_pull_label : R.string.ptr_pull_up_label);
        }

        void showRelease() {
            progress.setVisibility(View.GONE);
            text.setText(R.string.ptr_release_label);
        }

        void showRefreshing() {
            progress.setVisibility(View.VISIBLE);
            text.setText(R.string.ptr_refreshing_label);
            setHeight(getContentHeight());
        }

        void reset() {
            showPull();
            setHeight(0);
        }
    }
}
