/*
 * Shows the user's saved items in three tabs, supply, purchase and topic, each a fragment in a
 * ViewPager linked to a tab strip. onCreate fills listTitle from string resources before initView,
 * because the pager adapter reads it for tab titles and page count. The adapter creates each
 * fragment on first request, caches it in a field and hands back the same instance later.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.MyBuyCollectFragment;
import com.widget.miaotu.ui.fragment.MySellCollectFragment;
import com.widget.miaotu.ui.fragment.MyTopicCollectFragment;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 *
 */
public class MyCollectActivity extends BaseActivity {
    private ViewPager viewPager;
    private PagerSlidingTabStrip collectTabs;

    private MySellCollectFragment sellMiaoFragment;
    private MyBuyCollectFragment buyMiaoFragment;
    private MyTopicCollectFragment topicFragment;
    /**
     * Order must match the getItem positions: 0 supply, 1 purchase, 2 topic.
     */
    private List<String> listTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_my_collect);

        listTitle = new ArrayList<>();
        listTitle.add(this.getResources().getString(R.string.my_post_title_supply));
        listTitle.add(this.getResources().getString(R.string.my_post_title_buy));
        listTitle.add(this.getResources().getString(R.string.my_post_title_topic));

        setBackButton();
        setTopicName(this.getResources().getString(R.string.my_collect_title_text));
        initView();
    }

    public void initView() {
        collectTabs = (PagerSlidingTabStrip) findViewById(R.id.collect_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager_collect);
        // With a limit of 3, all three pages stay alive when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new CollectPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        collectTabs.setViewPager(viewPager);
    }

    class CollectPagerAdapter extends FragmentStatePagerAdapter {

        public CollectPagerAdapter(FragmentManager fm) {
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

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets a one-entry argument bundle only when first created; a position
            // outside 0 to 2 returns null.
            BaseFragment baseFragment = null;
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    if (sellMiaoFragment == null) {
                        sellMiaoFragment = new MySellCollectFragment();
                        bundle.putString("sell", "sellcollect");
                        sellMiaoFragment.setArguments(bundle);
                    }
                    baseFragment = sellMiaoFragment;
                    break;

                case 1:
                    if (buyMiaoFragment == null) {
                        buyMiaoFragment = new MyBuyCollectFragment();
                        bundle.putString("buy", "buycollect");
                        buyMiaoFragment.setArguments(bundle);
                    }
                    baseFragment = buyMiaoFragment;
                    break;


                case 2:
                    if (topicFragment == null) {
                        topicFragment = new MyTopicCollectFragment();
                        bundle.putString("topic", "topiccollect");
                        topicFragment.setArguments(bundle);
                    }
                    baseFragment = topicFragment;
                    break;

                default:
                    break;
            }
            return baseFragment;
        }
    }

}
