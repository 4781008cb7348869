package com.widget.miaotu.ui.views.photoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that grows its picture out of the place it was tapped in (the start bounds, in
 * screen coordinates) to where it fits the view, and shrinks it back there: the way a thumbnail
 * opens into a full-screen photo and closes again.
 */
public class SmoothImageView extends ImageView {

    private static final int DURATION = 300;

    /** Where a transform runs from and to, in this view's coordinates. */
    public static class TransformInfo {
        public final RectF startRect;
        public final RectF endRect;
        /** True for a transform in (opening), false for a transform out (closing). */
        public final boolean in;

        TransformInfo(RectF startRect, RectF endRect, boolean in) {
            this.startRect = startRect;
            this.endRect = endRect;
            this.in = in;
        }
    }

    /** Told when a transform has ended. */
    public interface TransformListener {
        void onTransformComplete(TransformInfo info);
    }

    private Rect startBounds;
    /** The rectangle the picture is drawn into while a transform runs; null otherwise. */
    private RectF drawRect;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where the picture was on the screen before it opened (the tapped thumbnail). */
    public void setStartBounds(Rect startBounds) {
        this.startBounds = startBounds;
    }

    /** Grows the picture from its start bounds to its place in this view. */
    public void transformIn(TransformListener listener) {
        transform(true, listener);
    }

    /** Shrinks the picture from its place in this view back to its start bounds. */
    public void transformOut(TransformListener listener) {
        transform(false, listener);
    }

    private void transform(final boolean in, final TransformListener listener) {
        final RectF end = fittedRect();
        final RectF start = startRect(end);
        final TransformInfo info = new TransformInfo(start, end, in);
        ValueAnimator animator = ValueAnimator.ofFloat(in ? 0f : 1f, in ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                drawRect = new RectF(
                        start.left + (end.left - start.left) * f,
                        start.top + (end.top - start.top) * f,
                        start.right + (end.right - start.right) * f,
                        start.bottom + (end.bottom - start.bottom) * f);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // after opening the view draws as usual; after closing the picture stays small
                drawRect = in ? null : start;
                invalidate();
                if (listener != null) {
                    listener.onTransformComplete(info);
                }
            }
        });
        animator.start();
    }

    /** The picture fitted into the view, centred, keeping its proportions. */
    private RectF fittedRect() {
        float width = getWidth();
        float height = getHeight();
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || width <= 0 || height <= 0) {
            return new RectF(0, 0, width, height);
        }
        float scale = Math.min(width / drawable.getIntrinsicWidth(), height / drawable.getIntrinsicHeight());
        float w = drawable.getIntrinsicWidth() * scale;
        float h = drawable.getIntrinsicHeight() * scale;
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    /** The start bounds in this view's coordinates; without them, the picture grows from its centre. */
    private RectF startRect(RectF end) {
        if (startBounds == null) {
            return new RectF(end.centerX(), end.centerY(), end.centerX(), end.centerY());
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new RectF(startBounds.left - location[0], startBounds.top - location[1],
                startBounds.right - location[0], startBounds.bottom - location[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawRect == null || drawable == null) {
            super.onDraw(canvas);
            return;
        }
        Rect old = new Rect(drawable.getBounds());
        drawable.setBounds(Math.round(drawRect.left), Math.round(drawRect.top),
                Math.round(drawRect.right), Math.round(drawRect.bottom));
        drawable.draw(canvas);
        drawable.setBounds(old);
    }
}
