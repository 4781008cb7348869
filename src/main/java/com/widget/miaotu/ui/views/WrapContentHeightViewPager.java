/*
 * ViewPager whose onMeasure passes both measure specs to the superclass unchanged, so it sizes
 * itself exactly as a plain ViewPager.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class WrapContentHeightViewPager extends ViewPager {


    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
