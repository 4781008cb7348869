/*
 * Shows two recommendation fragments, companies and people, in a ViewPager with a sliding tab
 * strip labelled from listTitle. It uses the act_my_collect layout and sets the topic name shown.
 * The adapter creates each fragment once and keeps it in a field of the activity.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.RecommendCompanyFragment;
import com.widget.miaotu.ui.fragment.RecommendPeopleFragment;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

/**
 *苗木云推荐
 *
 */
public class GardenHomeActivity extends BaseActivity {
    private BaseActivity activity;
    private PagerSlidingTabStrip collectTabs;
    private ViewPager viewPager;
    private List<String> listTitle = Arrays.asList("企业云", "人脉云");
    private RecommendCompanyFragment recommendCompanyFragment;
    private RecommendPeopleFragment recommendPeopleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_my_collect);
        setBackButton();
        setTopicName("我的收藏");
        initView();
    }

    public void initView() {
        collectTabs = (PagerSlidingTabStrip) findViewById(R.id.collect_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager_collect);
        // With only two pages, a limit of 1 keeps both pages alive at all times.
        viewPager.setOffscreenPageLimit(1);
        GardenHomePagerAdapter gardenHomePagerAdapter = new GardenHomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(gardenHomePagerAdapter);
        viewPager.setCurrentItem(0);
        // The strip is attached after the adapter is set, so it can read the page count and titles
        // from it.
        collectTabs.setViewPager(viewPager);
    }

    class GardenHomePagerAdapter extends FragmentStatePagerAdapter {

        public GardenHomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        /**
         * Returns the cached fragment when one exists, otherwise creates it with an empty argument
         * bundle. Positions other than 0 and 1 fall to the empty default and return null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    if (null == recommendCompanyFragment) {
                        recommendCompanyFragment = new RecommendCompanyFragment();
                        recommendCompanyFragment.setArguments(bundle);
                    }
                    fragment = recommendCompanyFragment;
                    break;
                case 1:
                    if (null == recommendPeopleFragment){
                        recommendPeopleFragment = new RecommendPeopleFragment();
                        recommendPeopleFragment.setArguments(bundle);
                    }
                    fragment = recommendPeopleFragment;
                    break;
                    default:
            }
            return fragment;
        }
    }
}
