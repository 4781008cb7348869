/*
 * Draws the adapter's items in rows around currentItem, shifted by offset, the pixels the wheel is
 * turned off that item. Drags go to turnBy, which moves offset and steps currentItem each time
 * offset passes half an item, telling the changing listeners through changeCurrentItem. On
 * release, a fast enough finger starts a Scroller fling and a slow one a settle. scrollStep then
 * runs each animation frame and hands turnBy the scroller's movement since the last frame, through
 * lastScrollerY. When a fling stops between items, it settles on the nearer one. Setting an item
 * or touching down stops any running scroll first, so old frames cannot turn the wheel off the new
 * item.
 */
package com.widget.miaotu.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the adapter's items in a column, the one in the middle chosen. A drag or fling
 * turns it, and it settles on the nearest item; each change of the chosen item is told to the
 * changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** Items take this much more height than their text. */
    private static final float ITEM_SPACING = 1.8f;
    /**
     * Duration in ms of the settle scroll that recentres the chosen item.
     */
    private static final int SETTLE_DURATION = 200;

    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Index of the chosen item, kept within 0 to itemsCount() - 1 by the setters and turnBy; with
     * no items it stays 0.
     */
    private int currentItem;
    /** How far the wheel is turned off the current item, in px (positive: moved down). */
    private float offset;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * The scroller's y at the last frame; a fling and a settle both start at y 0, so this is reset
     * to 0 before each one.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Clamps an index the new items no longer hold, e.g. 7 with a 3-item adapter becomes 2 and
        // with no items 0; this is a plain assignment, so no listener is told.
        if (currentItem >= itemsCount()) {
            currentItem = Math.max(0, itemsCount() - 1);
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    /** How many items show at once; the wheel is that many items tall unless sized otherwise. */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Chooses the item at index; an index outside the items is ignored. */
    public void setCurrentItem(int index) {
        // With no adapter the count is unknown, so any index of 0 or more is taken.
        if (index < 0 || (adapter != null && index >= itemsCount())) {
            return;
        }
        // A running fling or settle would keep turning the wheel away from the item just chosen.
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        offset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Walks a copy, so a listener may add or remove listeners during its call without breaking
        // the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onValueChanged(this, old, index);
        }
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float textSize() {
        // Without an adapter, 18 sp turned into px by the display's scaled density.
        return adapter == null ? 18 * getResources().getDisplayMetrics().scaledDensity : adapter.getTextSize();
    }

    private int itemHeight() {
        if (adapter != null && adapter.getItemSize() > 0) {
            return adapter.getItemSize();
        }
        // E.g. a 36 px text gives round(36 × 1.8) = 65 px per item; the minimum of 1 keeps the
        // half-item steps in turnBy from being zero.
        return Math.max(1, Math.round(textSize() * ITEM_SPACING));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding (5 × 65 = 325 px with no padding); resolveSize
        // lets the parent's spec cap or override it.
        int height = resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        // The middle of the padded area; the two lines half an item above and below it frame the
        // chosen row.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        textPaint.setTextSize(textSize());
        // Half of ascent plus descent is the text's vertical middle relative to its baseline;
        // subtracting it centres the glyphs on y.
        float textMiddle = (textPaint.descent() + textPaint.ascent()) / 2;
        // One row more than half on each side, so rows sliding in at the edges show while offset
        // is non-zero; e.g. 5 visible gives 3, drawing current - 3 to current + 3, and indices
        // outside the array come back null and are skipped.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            CharSequence text = adapter.getItemText(i);
            if (text == null) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight + offset;
            // The selected colour goes to the row whose centre lies within half an item of the
            // middle.
            boolean chosen = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(chosen ? adapter.getSelectedTextColor() : adapter.getTextColor());
            canvas.drawText(text.toString(), centerX, y - textMiddle, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the parent when the wheel is disabled or holds
        // nothing.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                turnBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second, capped at the system's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // Bounds the fling to the whole wheel's height either way, e.g. 65 × 10 = 650
                    // px; turnBy also stops at the first and last item.
                    int reach = itemHeight() * itemsCount();
                    scroller.fling(0, 0, 0, velocity, 0, 0, -reach, reach);
                    removeCallbacks(scrollStep);
                    postOnAnimation(scrollStep);
                } else {
                    settle();
                }
                return true;
        }
        // Other actions, such as a second finger, go to View's default handling.
        return super.onTouchEvent(event);
    }

    /** Turns the wheel by dy px; the chosen item follows, stopping at the first and last. */
    private void turnBy(float dy) {
        int itemHeight = itemHeight();
        offset += dy;
        int index = currentItem;
        // E.g. itemHeight 65, index 3, offset 0 and dy +100: offset 100 becomes 35 at index 2,
        // then -30 at index 1. A downward drag therefore moves to lower indices.
        while (offset > itemHeight / 2f && index > 0) {
            offset -= itemHeight;
            index--;
        }
        while (offset < -itemHeight / 2f && index < itemsCount() - 1) {
            offset += itemHeight;
            index++;
        }
        // past the ends the wheel gives no further than half an item
        offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
        changeCurrentItem(index);
        invalidate();
    }

    /** Brings the chosen item back to the middle. */
    private void settle() {
        // Under 1 px the offset snaps to 0 without an animation.
        if (Math.abs(offset) < 1) {
            offset = 0;
            invalidate();
            return;
        }
        lastScrollerY = 0;
        // Scrolls from 0 to -offset, so the deltas summed in scrollStep bring offset back to 0;
        // e.g. an offset of 20 scrolls by -20.
        scroller.startScroll(0, 0, 0, Math.round(-offset), SETTLE_DURATION);
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /** One frame of a fling or a settle: the wheel turns as far as the scroller has come. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                // Only the change since the last frame is applied, because turnBy adds to offset;
                // the chosen item may change several times during one fling.
                turnBy(y - lastScrollerY);
                lastScrollerY = y;
                postOnAnimation(this);
            } else if (offset != 0) {
                // a fling ends between two items: settle on the nearer one
                settle();
            }
        }
    };
}
