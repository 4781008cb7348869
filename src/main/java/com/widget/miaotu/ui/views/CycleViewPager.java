/*
 * Shows the given ad views in a ViewPager, with a row of dots over its bottom right corner, and
 * can turn the pages on a timer. setData copies the views and ads, sets an adapter over the views,
 * picks the start page and builds one dot per ad. The page listener moves the selected dot and,
 * when going round, swaps an end copy for the page it copies once scrolling stops. turnPage posts
 * itself again every time ms while wheel is on, and every other place that posts it first removes
 * any pending post, so two are never waiting together.
 */
package com.widget.miaotu.ui.views;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of ad pictures that can go round and turn by itself. For going round (setCycle(true)
 * before setData) the caller gives n + 2 views for n ads: the last ad's view, the n views in
 * order, the first ad's view; the pager starts on the first ad and jumps from either copy to the
 * ad it copies. The listener gets the pager position of a tapped page (1 to n when going round).
 */
public class CycleViewPager extends FrameLayout {

    /** Told of a tap on an ad's page. */
    public interface CycleViewPagerListener {
        /**
         * info is the ad at adIndex(position), position the raw pager position, imageView the page
         * tapped.
         */
        void onPageClick(ActivityListModel info, int position, View imageView);
    }

    /**
     * Gap between automatic turns, in milliseconds.
     */
    private static final int DEFAULT_TIME = 5000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * The pages as given, copies included when going round; infos is indexed by adIndex, not by
     * pager position.
     */
    private final List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();
    private final List<ActivityListModel> infos = new ArrayList<ActivityListModel>();
    private CycleViewPagerListener listener;
    private boolean cycle;
    private boolean wheel;
    private int time = DEFAULT_TIME;

    /**
     * Moves one page forward with animation and posts itself again. With wheel off or fewer than
     * two views it stops; then only setWheel, setTime, a finger lifted or a new attach starts it.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (wheel && views.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Without going round, the step past the last view goes back to 0 (3 views: 2 to
                // 0). Going round, it may land on the end copy (3 ads, 5 views: 3 to 4), which the
                // idle handler turns into 1.
                if (!cycle && next >= views.size()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
                postDelayed(this, time);
            }
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.cycle_view_pager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // The dots go bottom right, twice the dot margin from the side and from the bottom.
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        int margin = getResources().getDimensionPixelSize(R.dimen.banner_dot_margin);
        indicatorParams.setMargins(margin * 2, 0, margin * 2, margin * 2);
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On an end copy this already marks the ad it copies, so the dot doesn't flicker
                // on the jump.
                showIndicator(adIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // once a copy at either end has settled, show the ad it copies in its place
                if (state == ViewPager.SCROLL_STATE_IDLE && cycle && views.size() > 2) {
                    int current = viewPager.getCurrentItem();
                    // With 3 ads (5 views): settling on 0, the last ad's copy, jumps without
                    // animation to 3; settling on 4 jumps to 1.
                    if (current == 0) {
                        viewPager.setCurrentItem(views.size() - 2, false);
                    } else if (current == views.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /** Call before setData: whether the views given carry a copy at each end to go round. */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    /**
     * The caller's lists are copied, not kept. setCycle must come first, as the start page, the
     * dot count and adIndex all read cycle.
     */
    public void setData(List<SimpleDraweeView> views, List<ActivityListModel> infos,
                        CycleViewPagerListener listener) {
        this.views.clear();
        this.views.addAll(views);
        this.infos.clear();
        this.infos.addAll(infos);
        this.listener = listener;
        viewPager.setAdapter(new AdAdapter());
        // Going round, page 1 is the first real ad, page 0 being the copy of the last.
        viewPager.setCurrentItem(cycle && views.size() > 2 ? 1 : 0, false);
        // Built after the start page is set, so the right dot is selected.
        buildIndicator();
    }

    /** Whether the pages turn by themselves, every {@link #setTime(int)} ms. */
    public void setWheel(boolean wheel) {
        // Removing first keeps repeated calls from stacking posts; the first turn comes a full
        // time later.
        this.wheel = wheel;
        removeCallbacks(turnPage);
        if (wheel) {
            postDelayed(turnPage, time);
        }
    }

    /**
     * While turning, the wait starts over with the new time; otherwise the value is only kept for
     * the next start.
     */
    public void setTime(int time) {
        this.time = time;
        if (wheel) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, time);
        }
    }

    public void setHideIndicator() {
        indicator.setVisibility(GONE);
    }

    public void setIndicatorCenter() {
        indicator.setVisibility(VISIBLE);
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator.requestLayout();
    }

    /** No turning under a finger: it pauses while the pager is touched. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns what the children return, so the pager's swiping is unchanged; only the timer is
        // touched.
        int action = ev.getActionMasked();
        if (wheel) {
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(turnPage);
                postDelayed(turnPage, time);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning stopped by a detach starts again here.
        if (wheel) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No turn is left posted for a view out of its window.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /** The ad shown on a pager position. */
    private int adIndex(int position) {
        // With n = views.size() - 2 ads, positions 1 to n give 0 to n-1, position 0 gives n-1 and
        // position n+1 gives 0 (n = 3: 0 to 2, 4 to 0). The second modulo keeps the result
        // non-negative, as Java's % of a negative number is negative.
        if (cycle && views.size() > 2) {
            int n = views.size() - 2;
            return ((position - 1) % n + n) % n;
        }
        return position;
    }

    private int adCount() {
        // One dot per ad: the two copies have none.
        return cycle && views.size() > 2 ? views.size() - 2 : views.size();
    }

    private void buildIndicator() {
        // Old dots go first, so a new setData doesn't pile them up.
        indicator.removeAllViews();
        int margin = getResources().getDimensionPixelSize(R.dimen.banner_dot_margin);
        for (int i = 0; i < adCount(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicator.addView(dot, params);
        }
        showIndicator(adIndex(viewPager.getCurrentItem()));
    }

    private void showIndicator(int current) {
        // An index matching no dot leaves all of them plain.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(
                    i == current ? R.drawable.banner_dot_selected : R.drawable.banner_dot_normal);
        }
    }

    /**
     * Hands out the given views themselves, each one also being the key object of its page.
     */
    private class AdAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View page = views.get(position);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = adIndex(position);
                    // The two lists' sizes are not tied together, so a tap on a page with no ad is
                    // ignored.
                    if (listener != null && index < infos.size()) {
                        listener.onPageClick(infos.get(index), position, page);
                    }
                }
            });
            // A view can have one parent only, and addView would throw on a page still held by
            // another.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is only taken off the pager; it stays in views to be added again.
            container.removeView((View) object);
        }
    }
}
