package com.widget.miaotu.ui.views.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.BannerOnItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages made by a {@link HolderCreator} from a list, turned one after the other every
 * few seconds ({@link #startTurning(long)}) and around from the last to the first, with a dot per
 * page below them. A tap on a page tells the listener the page's index in the list.
 */
public class ConvenientBanner extends LinearLayout {

    /** How the pages move as they turn. */
    public enum PageTransformerType {
        /** The page that leaves fades and shrinks behind the one that comes. */
        DepthPageTransformer
    }

    /** Pages repeated this many times, so the pager can go on turning either way. */
    private static final int LOOPS = 300;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> items = new ArrayList<Object>();
    private HolderCreator holderCreator;
    private BannerOnItemListener onItemListener;

    private long turningTime;
    private boolean turning;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (turning && items.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= items.size() * LOOPS) {
                    // past the last repeated page: back to the middle, on the same item
                    viewPager.setCurrentItem(realPosition(next) + items.size() * (LOOPS / 2), false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.banner_view_pager);
        frame.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(HORIZONTAL);
        int margin = getResources().getDimensionPixelSize(R.dimen.banner_dot_margin);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = margin * 2;
        frame.addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(realPosition(position));
            }
        });
    }

    /**
     * Shows the list's items, each on a page made by a holder from the creator.
     *
     * @param listener told the list index of a tapped page
     */
    public <T> void setPages(HolderCreator holderCreator, List<T> data, BannerOnItemListener listener) {
        this.holderCreator = holderCreator;
        this.onItemListener = listener;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        viewPager.setAdapter(new BannerAdapter());
        // start in the middle of the repeated pages, on the list's first item
        viewPager.setCurrentItem(items.size() > 1 ? items.size() * (LOOPS / 2) : 0, false);
        buildIndicator();
        if (turning) {
            startTurning(turningTime);
        }
    }

    public void setPageTransformer(PageTransformerType type) {
        if (type == PageTransformerType.DepthPageTransformer) {
            viewPager.setPageTransformer(true, new DepthPageTransformer());
        }
    }

    /** Turns to the next page every turningTime ms, for as long as there is more than one. */
    public void startTurning(long turningTime) {
        stopTurning();
        this.turningTime = turningTime;
        turning = true;
        postDelayed(turnPage, turningTime);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnPage);
    }

    /** The page that shows now, as an index in the list. */
    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    /** No turning under a finger: it pauses while the banner is touched. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (turning) {
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(turnPage);
                postDelayed(turnPage, turningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, turningTime);
        }
    }

    private int realPosition(int position) {
        return items.isEmpty() ? 0 : position % items.size();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        if (items.size() <= 1) {
            return;
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.banner_dot_margin);
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicator.addView(dot, params);
        }
        showIndicator(getCurrentItem());
    }

    private void showIndicator(int current) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(
                    i == current ? R.drawable.banner_dot_selected : R.drawable.banner_dot_normal);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size() > 1 ? items.size() * LOOPS : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = realPosition(position);
            Holder<Object> holder = (Holder<Object>) holderCreator.createHolder();
            View page = holder.createView(container.getContext());
            holder.updateUI(container.getContext(), index, items.get(index));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemListener != null) {
                        onItemListener.OnItemClick(index);
                    }
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** The leaving page fades and shrinks to three quarters while the next slides over it. */
    private static class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            if (position <= -1 || position >= 1) {
                page.setAlpha(position <= -1 ? 0 : 1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else if (position <= 0) {
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}
