package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that is as tall as its page, for a page inside a scrolling screen (an article with
 * its comments below): the screen scrolls, the web view shows the whole page.
 */
public class YWebView extends WebView {

    public YWebView(Context context) {
        super(context);
    }

    public YWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
