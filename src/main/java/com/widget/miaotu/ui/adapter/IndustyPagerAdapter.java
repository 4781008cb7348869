/*
 * Makes a ViewPager over a fixed list of TextViews look endless. getCount reports
 * Integer.MAX_VALUE and each position maps to a view by position modulo the list size, so the same
 * few views come back as the pager scrolls. A click on a view reports its wrapped index to
 * IndustyOnItemListener. listView must not be empty, because the modulo by a size of zero throws
 * ArithmeticException.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.IndustyOnItemListener;

import java.util.ArrayList;

public class IndustyPagerAdapter extends PagerAdapter {
    private BaseActivity activity;

    private ArrayList<TextView> listView;

    private IndustyOnItemListener listener;

    public IndustyPagerAdapter(BaseActivity activity, ArrayList<TextView> listView,IndustyOnItemListener listener) {
        this.listView = listView;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page position wraps onto the fixed list; with 4 views, position 10 maps to index 2.
        int index = position%listView.size();
        container.removeView(listView.get(index));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        int index = position%listView.size();
        TextView view = listView.get(index);
        // The listener is replaced each time the view is placed, so a click reports the index of
        // the position that most recently used this view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = position%listView.size();
                listener.OnIndustyItemClick(index);
            }
        });
        // The same TextView serves many positions and may still be attached for another one.
        // Removing it first avoids the exception Android throws when a view that already has a
        // parent is added again.
        container.removeView(view);
        container.addView(view);

        return view;
    }
}
