package com.widget.miaotu.ui.views.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line after each item of a RecyclerView. orientation is the line's own direction, as
 * LinearLayoutManager names them: HORIZONTAL (0) lines lie under the items, VERTICAL (1) lines
 * stand at their right.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable divider;
    private Paint paint;
    private int dividerHeight;

    /** A line drawn with the given drawable, as thick as the drawable is (at least 1 px). */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableId);
        int size = orientation == LinearLayoutManager.HORIZONTAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        dividerHeight = Math.max(1, size);
    }

    /** A line of the given thickness in px and colour. */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                left = child.getLeft();
                right = child.getRight();
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerHeight;
            } else {
                top = child.getTop();
                bottom = child.getBottom();
                left = child.getRight() + params.rightMargin;
                right = left + dividerHeight;
            }
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
