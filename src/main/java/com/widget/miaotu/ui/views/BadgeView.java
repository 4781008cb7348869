/*
 * Builds a red rounded count label, sized in dp, and wraps it with a target view in a new
 * FrameLayout that takes the target's place. The constructor styles the text, hides it and calls
 * attachTo(), which swaps in the frame and then sets the badge's gravity through applyPosition().
 * setBadgePosition() re-runs that last step later. show() and hide() only toggle visibility, and
 * the count is set with the usual TextView calls.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count laid over a corner of another view (the target), as unread messages on a tab.
 * The target keeps its place in its parent; it and the badge share a frame put there instead.
 * The badge starts hidden: {@link #show()} brings it up.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_BADGE_COLOR = Color.RED;

    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * setBadgeBackgroundColor recolors this same drawable in place.
     */
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        // A radius of half the 16dp minimum height fully rounds the ends, so one digit gives a
        // circle and longer text a pill.
        background.setCornerRadius(dp(8));
        background.setColor(DEFAULT_BADGE_COLOR);
        setBackgroundDrawable(background);
        setVisibility(GONE);
        attachTo(target);
    }

    /** Puts a frame in the target's place that holds the target and this badge. */
    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        // A target that is not yet inside a view group is left alone, and the badge stays
        // unattached.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // The frame takes the target's index and layout params, so siblings keep their order and
        // the frame inherits the target's size and margins.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        group.addView(frame, index, params);
        // The target fills the frame; the badge is added last, wraps its text and draws on top.
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyPosition() {
        // Until attachTo() has run, the badge has no FrameLayout params and this does nothing.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            // Also covers POSITION_TOP_RIGHT and any value not listed.
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Setting the params again requests a layout, so the new gravity takes effect.
        setLayoutParams(params);
    }

    private int dp(int value) {
        // Converts dp to whole pixels: dp(4) is 8 at density 2.0 and 6 at density 1.5.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
