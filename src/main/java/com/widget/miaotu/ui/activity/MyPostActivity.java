/*
 * Hosts the user's own posts as pager tabs: supply, buy, topic, ask and nursery, cut to the first
 * three when the app runs under the package name checked in initData. The tab strip is bound to a
 * ViewPager whose FragmentStatePagerAdapter creates fragments lazily and keeps them in fields, so
 * results and events can be forwarded to them. EventBus is registered in onCreate and unregistered
 * in onDestroy. While it is registered, an EventModel of type 1 rechecks the stored answer flag, a
 * JobEvent deletes a question item, and a ReceiveAnswerEvent puts a red dot on the tab at index 3.
 * Activity results are routed to a fragment by result code rather than by request code.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.event.JobEvent;
import com.widget.miaotu.model.event.ReceiveAnswerEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.MyBuyPostFragment;
import com.widget.miaotu.ui.fragment.MyQuestionFragment;
import com.widget.miaotu.ui.fragment.MySeedingFragment;
import com.widget.miaotu.ui.fragment.MySellPostFragment;
import com.widget.miaotu.ui.fragment.MyTopicPostFragment;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * “我的发布”activity
 */
public class MyPostActivity extends BaseActivity {


    //tab用到的
    private PagerSlidingTabStrip collectTabs;
    private ViewPager viewPager;
    /**
     * Tab titles; their count is the adapter's page count, so clearing the list in initData
     * reduces the number of tabs.
     */
    private List<String> listTitle;
    /**
     * The fragment fields are filled by getItem or instantiateItem and stay null until that page
     * is created, so every caller checks them for null.
     */
    private MySellPostFragment sellMiaoFragment;
    private MyBuyPostFragment buyMiaoFragment;
    private MyTopicPostFragment topicFragment;
    private MyQuestionFragment questionFragment;
    private MySeedingFragment seedingFragment;
    private BaseActivity activity;
    /**
     * Last value read from the answer flag in UserParams.
     */
    private boolean isRecieve=false;

    //收到事件后，检查有没有收到回答红点标示
    @Subscribe
    public void onMessageEvent(EventModel event) {


        // Only eventType 1 is acted on; other types and a null event are ignored. With no
        // threadMode given, EventBus calls this on the thread that posted the event.
        if (event != null) {

            switch (event.eventType) {
                case 1:
                    checkRecieveQuestion();
                    break;
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the handlers below can fire at any point in
        // between.
        EventBus.getDefault().register(this); //注册EventBus，onCreate时，注册
        setBaseContentView(R.layout.act_my_collect);

        initView();
        initData();
    }


    public void initView() {
        collectTabs = (PagerSlidingTabStrip) findViewById(R.id.collect_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager_collect);
    }

    //最基本的初始化文字内容操作
    void initData() {
        listTitle = new ArrayList<String>();
        listTitle.add(getResources().getString(R.string.my_post_title_supply));
        listTitle.add(getResources().getString(R.string.my_post_title_buy));
        listTitle.add(getResources().getString(R.string.my_post_title_topic));

        listTitle.add(getResources().getString(R.string.my_post_title_ask));
        listTitle.add(getResources().getString(R.string.my_post_title_nursery));


        setBackButton();
        setTopicName(getResources().getString(R.string.my_post_title));
      // Under this package name only the first three titles remain, so pages 3 and 4 are never
      // created and getTabTextView(3) may find no tab.
      if(getPackageName().equals("com.widget.yiliang"))
      {
          listTitle.clear();
          listTitle.add(getResources().getString(R.string.my_post_title_supply));
          listTitle.add(getResources().getString(R.string.my_post_title_buy));
          listTitle.add(getResources().getString(R.string.my_post_title_topic));

      }
       
        // A limit of 5 covers every page the full title list can produce, so swiping never
        // destroys a page and the fragment fields keep pointing at live fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new MyPostPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // Bound after setAdapter so that the strip can read the page titles from the adapter.
        collectTabs.setViewPager(viewPager);

        // Runs once after the tabs exist, because it looks up the view of tab 3.
        checkRecieveQuestion();
    }


    //检查有没有收到回答推送
    public void checkRecieveQuestion() {


        // A missing flag counts as false, which takes the branch that clears the dot.
        isRecieve=UserParams.getInstance().getBoolean("receive_answerss", false);
        YLog.E("isRecieve",isRecieve+"-----------");


        if (isRecieve) {

            //给指定tab标记红点
            TextView txt = collectTabs.getTabTextView(3);
            // A null view, as when only three tabs exist, leaves the tabs untouched.
            if (txt != null) {

                Drawable drawable = getResources().getDrawable(R.drawable.red_point);

                // Places the dot to the right of the tab text at the drawable's own size.
                txt.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }

        } else {

            TextView txt = collectTabs.getTabTextView(3);
            if (txt != null){

                // Removing every compound drawable clears a dot set here or by onReceiveAnswer.
                txt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }


    }


    //子fragment,回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatch is by resultCode: 110 goes to the sell fragment, 120 to the buy fragment and
        // 130 to the topic fragment; any other code is handled only by super.
        switch (resultCode) {
            case 110:
                if (sellMiaoFragment != null) {
                    sellMiaoFragment.onSellActivityResult(requestCode, resultCode, data);
                }
                break;
            case 120:
                if (buyMiaoFragment != null) {
                    buyMiaoFragment.onBuyActivityResult(requestCode, resultCode, data);
                }
                break;
            case 130:
                if (topicFragment != null) {
                    topicFragment.onTopicActivityResult(requestCode, resultCode, data);
                }
                break;

        }


    }


    /**
     * Pages are created lazily and, as with any FragmentStatePagerAdapter, may be restored from
     * saved state instead of being created again.
     */
    class MyPostPagerAdapter extends FragmentStatePagerAdapter {
        public MyPostPagerAdapter(FragmentManager fg) {
            super(fg);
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
            // Every page gets an empty argument bundle.
            Bundle b = new Bundle();
             BaseFragment f = null;
            // Positions outside 0 to 4 would return null, but getCount limits positions to the
            // size of the title list, which is either 5 or 3.
            switch (position) {
                case 0:
                    // An existing instance is reused instead of creating a second fragment for the
                    // same position.
                    if (sellMiaoFragment == null) {
                        sellMiaoFragment = new MySellPostFragment();
                        sellMiaoFragment.setArguments(b);

                    }
                    f = sellMiaoFragment;
                    break;
                case 1:
                    if (buyMiaoFragment == null) {
                        buyMiaoFragment = new MyBuyPostFragment();
                        buyMiaoFragment.setArguments(b);
                    }
                    f = buyMiaoFragment;
                    break;
                case 2:
                    if (topicFragment == null) {
                        topicFragment = new MyTopicPostFragment();
                        topicFragment.setArguments(b);
                    }
                    f = topicFragment;
                    break;

                case 3:
                    if (questionFragment == null) {
                        questionFragment = new MyQuestionFragment();
                        questionFragment.setArguments(b);
                    }
                    f = questionFragment;
                    break;
                case 4:
                    if (seedingFragment == null) {
                        seedingFragment = new MySeedingFragment();
                        seedingFragment.setArguments(b);
                    }
                    f = seedingFragment;
                    break;

            }

            return f;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the adapter restores fragments from saved state it does not call getItem, so
            // the fields are reassigned here from whatever instance the superclass returns.
            Object o = super.instantiateItem(container, position);
            if (o instanceof MySellPostFragment) sellMiaoFragment = (MySellPostFragment) o;
            else if (o instanceof MyBuyPostFragment) buyMiaoFragment = (MyBuyPostFragment) o;
            else if (o instanceof MyTopicPostFragment) topicFragment = (MyTopicPostFragment) o;
            else if (o instanceof MyQuestionFragment) questionFragment = (MyQuestionFragment) o;
            else if (o instanceof MySeedingFragment) seedingFragment = (MySeedingFragment) o;
            return o;
        }
    }



    //删除提问item
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JobEvent event) {


        // The index comes from the event and is passed unchanged to the question fragment.
        int index = event.getJob_index();
        YLog.E("index---",index+"");
        // If the question page was never created, the event is dropped.
        if (questionFragment != null) {


            questionFragment.deleteQuestion(index);
        }

        YLog.E("onMessageEvent activity");
    }

    //处理回答item推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnswer(ReceiveAnswerEvent event) {

        int receiveAnswer = event.getReceiveAnswer();

        YLog.E("answer", receiveAnswer + "");

        // Only a positive count adds the dot; zero or less leaves the tab as it is and never
        // clears an existing dot.
        if (receiveAnswer > 0) {
            YLog.E("answer >0");

            //给指定tab标记红点
            TextView txt = collectTabs.getTabTextView(3);
            if (txt != null) {

                Drawable drawable = getResources().getDrawable(R.drawable.red_point);

                txt.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            }

        }


        YLog.E("onEventLoginBack activity");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
