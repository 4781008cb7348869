/*
 * Scroll view that fades a header overlay's background and its four icons as the content scrolls
 * past a first view. Callers supply the header through setHeadView and the top content view
 * through setFisrtView. After the first layout pass, a scroll listener stores this view's window Y
 * and hands the previous scroll offset to applyScroll. Over the first seventh of the first view's
 * height the icons fade out on the default background; then a light grey background and an
 * alternate icon set fade in, and beyond the first view everything is opaque. A touch-move check
 * and a Handler restore the default header when the first view sits exactly one threshold below
 * this view's top.
 */
package com.widget.miaotu.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.YLog;

/**
 * 支持在顶部负责一个view  比如导航栏，，根据滑动的距离，渐变透明度，等..
 * @ClassName StckyHeadScrollView
 */
public class StckyHeadScrollView extends ScrollViewX{
    private String tag = "StckyHeadScrollView";
    private ViewGroup headView;
    private View firstView;
    /**
     * Chooses the selected collect drawable the next time setImageViewBitmap runs; setting it does
     * not refresh the icon by itself.
     */
    private boolean collected = false;
    /**
     * Built without a Looper argument, so messages run on the thread that created the view; any
     * message, whatever its what value, resets the header to the default background and the first
     * icon set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            headView.setBackgroundColor(0x00000000);
            headView.setBackgroundResource(R.drawable.scroll_title_default_bg);
            setImageViewBitmap(true);
        }
    };

    private ImageView backImage,phoneImage,collectImage,shareImage;

    public StckyHeadScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setupScrollListener();
    }

    public StckyHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScrollListener();
    }

    public StckyHeadScrollView(Context context) {
        super(context);
        setupScrollListener();
    }

    public void setCollected(boolean isCollected){
        this.collected = isCollected;
    }


    /**
     * Must be called before any scroll or touch reaches the fade code, because setIconsAlpha and
     * setImageViewBitmap dereference the four icons looked up here by id.
     */
    public void setHeadView(ViewGroup headView) {
        this.headView = headView;
        backImage = (ImageView) headView.findViewById(R.id.iv_back);
        phoneImage = (ImageView) headView.findViewById(R.id.iv_act_title_phone);
        collectImage = (ImageView) headView.findViewById(R.id.iv_collect);
        shareImage = (ImageView) headView.findViewById(R.id.iv_share);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (null != firstView) {
                    // Tests for exact pixel equality; at this same position, applyScroll's
                    // fallback branch also restores the default header.
                    firstView.getLocationInWindow(firstViewLocation);

                    if (firstViewLocation[1] == topY + threshold) {
                        handler.sendEmptyMessage(0);
                    }
                }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Window Y of this scroll view, refreshed on every scroll callback and compared with the first
     * view's window Y.
     */
    int topY = 0;

    private int[] headLocation = new int[2];

    private void setupScrollListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // Removed on its first call, so the scroll listener is installed once,
                        // only after the view has been laid out.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        setOnScrollListener(new ScrollViewX.OnScrollListener() {

                            @Override
                            public void onScrolled(int x, int y, int oldx, int oldy) {
                                YLog.E("onScrollchanged  oldY" + oldy + "  y=" + y);
                                if (null != headView) {
                                    getLocationInWindow(headLocation);
                                    topY = headLocation[1];
                                    YLog.E("topL   " + topY);
                                    // Waits until the header has a measured height, which
                                    // applyScroll uses to bound its fade ranges.
                                    if (headView.getHeight()>0 && firstView != null) {
                                          applyScroll(oldy);
                                    }
                                }
                            }
                        });
                    }
                });

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * One seventh of the first view's height, set by applyScroll; until the first such scroll it
     * stays 0, so the touch check compares against topY alone.
     */
    private int threshold = 0;

    public void setFisrtView(View firstView) {
        this.firstView = firstView;
    }

    private final int flag = 1;
    private int[] firstViewLocation = new int[2];

    /**
     * Works from oldy, the offset before the latest scroll step. Take a 700 pixel first view and a
     * 100 pixel header, so threshold is 100. oldy 50 gives alpha 127.5: half-opaque icons of the
     * first set. oldy 350 gives background alpha 250/500*255 ≈ 127 and icon alpha 250/600*255 ≈
     * 106, with the alternate set. oldy above 700 shows the alternate set fully opaque.
     */
    private void applyScroll(int oldy) {
        int firstViewHeight = firstView.getHeight();

        firstView.getLocationInWindow(firstViewLocation);
        int top = firstViewLocation[1];
        YLog.E("top" + top);
        if (firstViewHeight>0) {
            int paddingY = (int) (firstViewHeight*1.0f/7);
            threshold = paddingY;
            if (oldy > firstViewHeight) {//滑过这个头部
                setIconsAlpha(255.0f);
                setImageViewBitmap(false);
            } else {

                if (oldy > 0 && oldy <= firstViewHeight-headView.getHeight()) {//未遮挡首view
                    if (oldy <= threshold) {
                        float alpha = (255.0f - (float) oldy * 1.0f/ threshold * 255);
                        setIconsAlpha(alpha);
                        headView.getBackground().setAlpha((int) alpha);
                        headView.setBackgroundResource(R.drawable.scroll_title_default_bg);
                              setImageViewBitmap(true);
                    }else{
                        float alpha= ((float) (oldy-threshold) *1.0f/(1.0f*firstViewHeight-threshold-headView.getHeight())*255.0f );
                        headView.setBackgroundColor(Color.argb((int)alpha,249,249,249));
                        setIconsAlpha(((float) (oldy-threshold)*1.0f/(float) (firstViewHeight - threshold)) * 255.0f);
                        setImageViewBitmap(false);
                    }
                } else if (top == topY + threshold) {
                    headView.setBackgroundResource(R.drawable.scroll_title_default_bg);
                    setImageViewBitmap(true);
                } else if (top == topY) {
                    setIconsAlpha(255.0f);
                    headView.getBackground().setAlpha(255);
                }
            }
        }
    }

    /**
     * Takes alpha on the 0..255 drawable scale and converts it to ImageView's 0..1 scale, so 127.5
     * becomes 0.5.
     */
    private void setIconsAlpha(float alpha){
        float alphafinal = alpha/255.0f;
        backImage.setAlpha(alphafinal);
        phoneImage.setAlpha(alphafinal);
        collectImage.setAlpha(alphafinal);
        shareImage.setAlpha(alphafinal);
    }

    /**
     * true loads the drawables without the 1 suffix and false the ones ending in 1; in both sets,
     * collected picks the selected collect icon.
     */
    private void setImageViewBitmap(boolean isWhite){
        if(isWhite){
            backImage.setImageResource(R.drawable.new_back_logo);
            phoneImage.setImageResource(R.drawable.new_phone_logo);
              if(collected){
                  collectImage.setImageResource(R.drawable.ic_act_collect_selected);
              }else {
                  collectImage.setImageResource(R.drawable.new_collect_logo);
              }
            shareImage.setImageResource(R.drawable.new_share_logo);
        }else {
            backImage.setImageResource(R.drawable.new_back_logo1);
            phoneImage.setImageResource(R.drawable.new_phone_logo1);
              if(collected){
                  collectImage.setImageResource(R.drawable.ic_act_collect_selected1);
              }else {
                  collectImage.setImageResource(R.drawable.new_collect_logo1);
              }
            shareImage.setImageResource(R.drawable.new_share_logo1);
        }

    }



}
