package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView (a button, mostly) whose left drawable and text sit together in the middle of the
 * view, instead of the drawable at the left edge.
 */
public class DrawableleftCenterTextView extends TextView {

    public DrawableleftCenterTextView(Context context) {
        super(context);
        alignLeft();
    }

    public DrawableleftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        alignLeft();
    }

    public DrawableleftCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        alignLeft();
    }

    /** The centring is done in onDraw, from content laid out at the left; the vertical stays. */
    private void alignLeft() {
        setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            canvas.save();
            // drawn from the left edge, then moved right by half the room left over
            canvas.translate(Math.max(0, free / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
