/*
 * A RelativeLayout whose measurement reuses the width spec for the height, so its height is
 * measured under the same constraint as its width.
 */
package com.widget.miaotu.libray.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形的布局
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec twice means an EXACTLY 300px width also gives an EXACTLY 300px
        // height spec, so the layout is 300x300. The incoming heightMeasureSpec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
