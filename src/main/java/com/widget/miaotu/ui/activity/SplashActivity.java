/*
 * Splash screen that shows a ViewPager whose pages come from the views array. The inline
 * PagerAdapter adds the view for a position when the pager asks for it and removes it when the
 * page goes away; the page change listener has no behaviour.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    private ViewPager viewPager;
    private View[] views;
    private PagerAdapter adapter  =new PagerAdapter() {
        @Override
        public int getCount() {
            // A null array gives a count of 0, so the pager shows no pages instead of throwing.
            return views == null ? 0 : views.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the view itself, so the pager matches keys by identity.
            return view == object;
        }

        // The view added to the container is also returned as the page key, which keeps
        // isViewFromObject consistent.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
           container.addView(views[position]);
           return views[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
        // The adapter is attached after the listener, once the pager has been looked up.
        viewPager.setAdapter(adapter);
    }


}
