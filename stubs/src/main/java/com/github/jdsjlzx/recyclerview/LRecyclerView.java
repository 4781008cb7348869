package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for LRecyclerView (com.github.jdsjlzx, not served): a RecyclerView that refreshes
 * when pulled down from its top and asks for more when scrolled to its end.
 * <ul>
 * <li>Pulling down from the top, with an LRecyclerViewAdapter whose pull refresh is on, draws a
 * bar across the top that grows with the pull; letting go once it spans the width calls
 * onRefresh. The bar stays full until refreshComplete.</li>
 * <li>A scroll towards the end that comes to rest where the list can scroll no further calls
 * onBottom (not while a refresh is running).</li>
 * <li>Every scroll step is reported to onScrolled, and as onScrollUp (the rows move up) or
 * onScrollDown (the rows move down).</li>
 * </ul>
 * setRefreshProgressStyle keeps the style it is given; the bar looks the same for every style.
 */
public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        void onRefresh();

        void onScrollUp();

        void onScrollDown();

        void onBottom();

        void onScrolled(int distanceX, int distanceY);
    }

    private LScrollListener scrollListener;
    private int refreshProgressStyle;
    private boolean refreshing;
    private float lastY;
    private float pullDistance;
    private boolean movedTowardsEnd;
    private final float pullThreshold;
    private final Paint barPaint = new Paint();

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        pullThreshold = 80 * density;
        barPaint.setColor(0xFF06C1AE);
        barPaint.setStrokeWidth(4 * density);
        setWillNotDraw(false);
    }

    public void setLScrollListener(LScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    /** Ends the running refresh (or a load of more rows): the bar goes and a new pull may refresh. */
    public void refreshComplete() {
        refreshing = false;
        pullDistance = 0;
        invalidate();
    }

    private boolean canPullToRefresh() {
        Adapter adapter = getAdapter();
        return scrollListener != null && !refreshing && adapter instanceof LRecyclerViewAdapter
                && ((LRecyclerViewAdapter) adapter).isPullRefreshEnabled();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                if (canPullToRefresh() && (pullDistance > 0 || (dy > 0 && !canScrollVertically(-1)))) {
                    pullDistance = Math.max(0, pullDistance + dy);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullDistance >= pullThreshold && canPullToRefresh()) {
                    refreshing = true;
                    scrollListener.onRefresh();
                }
                pullDistance = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pullDistance = 0;
                invalidate();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            movedTowardsEnd = true;
        }
        if (scrollListener != null) {
            scrollListener.onScrolled(dx, dy);
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && movedTowardsEnd) {
            movedTowardsEnd = false;
            if (scrollListener != null && !refreshing && !canScrollVertically(1)) {
                scrollListener.onBottom();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float share = refreshing ? 1f : Math.min(1f, pullDistance / pullThreshold);
        if (share > 0) {
            float y = barPaint.getStrokeWidth() / 2;
            canvas.drawLine(0, y, getWidth() * share, y, barPaint);
        }
    }
}
