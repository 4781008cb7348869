/*
 * Hosts a pager with a question tab and a topic tab, and puts a red dot on the first tab when the
 * stored "receive_question" flag is set or a ReceiveAnswerEvent reports a positive count. onCreate
 * registers with EventBus before building the views, and onDestroy unregisters, so the three
 * @Subscribe handlers are tied to the activity's lifetime. The pager adapter creates each fragment
 * once and keeps it in a field. That lets onActivityResult and the event handlers pass updates
 * straight to the question or topic fragment. Under the "com.widget.yiliang" package only the
 * topic page is built and the tab strip is hidden.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.event.QuestionReplyEvent;
import com.widget.miaotu.model.event.ReceiveAnswerEvent;
import com.widget.miaotu.model.event.TopicCheckUpdateEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.QuestionFragment;
import com.widget.miaotu.ui.fragment.TopicThemeFragment;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * eventbus获取ReceiveAnswerEvent发现有新提问，在tabview上加红点
 */
public class QuestionTopicActivity extends BaseActivity implements
		View.OnClickListener {

	private ViewPager viewPager;

	/**
	 * These titles set both the page count and which fragment getItem builds, so initView may
	 * replace the list only before the adapter is attached.
	 */
	private List<String> listTitle = Arrays.asList("问吧", "话题");

	private TopicThemeFragment topicThemeFragment;
	private QuestionFragment questionFragment;

	private PagerSlidingTabStrip qtTabs;

	private ImageView ivBack;
	/**
	 * Holds the last value read from "receive_question"; getItem passes it to a new
	 * QuestionFragment as the "edit" argument.
	 */
	private boolean isQuestion = false;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setBaseContentView(R.layout.act_question_topic);
		hideBaseTitleBar();
		initView();
	}

	/**
	 * 初始化界面
	 */
	public void initView() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		ivBack = (ImageView) findViewById(R.id.iv_question_topic_back);
		qtTabs = (PagerSlidingTabStrip) findViewById(R.id.question_topic_tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager_question_topic);
		viewPager.setOffscreenPageLimit(1);
		// Under "com.widget.yiliang" there is a single topic page with no tab strip and a fixed
		// title. "com.widget.zhongmiaohui" and any other package keep the default two titles.
		if (getPackageName().equals("com.widget.yiliang")) {
			listTitle = Arrays.asList("话题");
			qtTabs.setVisibility(View.GONE);
			tv_title.setText("话题");
		} else if (getPackageName().equals("com.widget.zhongmiaohui")) {
			listTitle = Arrays.asList("问吧", "话题");
		}

		// The adapter reads listTitle from here on, so the list must be final before this line.
		viewPager.setAdapter(new QuestionPagerAdapter(
				getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		qtTabs.setViewPager(viewPager);
		ivBack.setOnClickListener(this);

		// Runs after setViewPager so that the strip has tab views for getTabView(0).
		checkRecieveQuestion();
	}

	/**
	 * 检查是否收到新提问，有则在第一个tab上显示红点
	 */
	public void checkRecieveQuestion() {

		// The flag defaults to false. True draws red_point to the right of tab 0's text, and false
		// clears every compound drawable on that tab.
		isQuestion = UserParams.getInstance().getBoolean("receive_question",
				false);
		if (isQuestion) {
			qtTabs.getTabView(0).setCompoundDrawablesWithIntrinsicBounds(null,
					null, getResources().getDrawable(R.drawable.red_point),
					null);
		} else {
			qtTabs.getTabView(0).setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
		}
	}

	/*********
	 * 处理点击事件
	 *********/
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_question_topic_back) {
			finish();
		}
	}

	/***
	 * 处理回复问题页面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 212 carries the "edit", "index" and "question_num" extras. With edit true
		// only the point is updated; otherwise the view and question count are updated. Nothing
		// happens if the question fragment was never created.
		if (data != null) {
			Bundle b = data.getExtras();
			if (b == null) {
				return;
			}
			switch (resultCode) {
			case 212:
				if (questionFragment != null) {
					boolean edit = b.getBoolean("edit", false);
					int index = b.getInt("index");
					int questionNum = b.getInt("question_num");
					if (edit) {
						questionFragment.updatePoint(index, questionNum);
					} else {
						questionFragment.updateViewAndQuestionNum(index,
								questionNum);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the flag again on every resume, so the dot follows changes made while another
		// screen was open.
		checkRecieveQuestion();

	}

	/**
	 * 提问界面，在当前界面监听，有新回答，在收到新回答的tab栏的右上角显示红点提示
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ReceiveAnswerEvent event) {
		int receiveQuestion = event.getReceiveQuestion();
		YLog.E("qnum", receiveQuestion+"");
		// Only a positive count sets the dot. Zero or a negative count leaves the tab as it is and
		// never clears it.
		if (receiveQuestion > 0) {
			qtTabs.getTabView(0).setCompoundDrawablesWithIntrinsicBounds(null,
					null, getResources().getDrawable(R.drawable.red_point),
					null);
			
			if (questionFragment != null) {
				questionFragment.udapteItem();
			}
		}
		YLog.E("onMessageEvent activity");
	}

	/**
	 * 监听帖子评论数量改变
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onListCountChangeBack(QuestionReplyEvent event) {
	}

	/**
	 * 话题集，所有话题界面更新，更新打卡人数和打卡状态
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateTopicCheckNum(TopicCheckUpdateEvent event) {
		YLog.E("onUpdateTopicCheckNum="+event.toString());
		// The isAdded check skips the update while the cached topic fragment is not attached to
		// the activity.
		if(topicThemeFragment!=null&&topicThemeFragment.isAdded()){
			topicThemeFragment.updateCheckNum(event);
		}
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*************************
	 * Viewpager适配器
	 **************************/
	class QuestionPagerAdapter extends FragmentStatePagerAdapter {

		public QuestionPagerAdapter(FragmentManager fm) {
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

			// One bundle is built per call. Only the question fragment gets "edit"; the topic
			// fragment gets an empty bundle. A title that matches neither case returns null.
			BaseFragment fragment = null;
			Bundle bundle = new Bundle();
			switch (listTitle.get(position)) {
			case "问吧":
				// Once created, a fragment is handed back on every later request for its page.
				// This keeps the cached fields pointing at the same instances that the activity
				// updates.
				if (questionFragment == null) {
					questionFragment = new QuestionFragment();
					bundle.putBoolean("edit", isQuestion);
					questionFragment.setArguments(bundle);
				}
				fragment = questionFragment;
				break;
			case "话题":
				if (topicThemeFragment == null) {
					topicThemeFragment = new TopicThemeFragment();
					topicThemeFragment.setArguments(bundle);
				}
				fragment = topicThemeFragment;
				break;

			}
			return fragment;
		}

	}
}
