package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that keeps the proportions it was made with: its height follows its width in the
 * ratio of the given width and height.
 */
public class RatioImageView extends ImageView {

    private int ratioWidth;
    private int ratioHeight;

    public RatioImageView(Context context, int ratioWidth, int ratioHeight) {
        super(context);
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratioWidth > 0 && ratioHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round((float) width * ratioHeight / ratioWidth));
        }
    }
}
