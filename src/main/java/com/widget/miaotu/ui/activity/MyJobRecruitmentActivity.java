/*
 * Hosts a tabbed ViewPager for job seeking or recruiting, chosen by the job_type extra: 1 gives
 * the resume tabs and any other value gives the recruit tabs. The fragments are created inside the
 * adapters' getItem and kept in fields. That lets onActivityResult route child results to them by
 * result code. It also lets JobEvent posts on EventBus add or delete jobs in the
 * published-position fragment. onNewIntent reads job_type again and installs a fresh adapter, so
 * the same activity can switch between the two tab sets.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.event.JobEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.MyPublishPositionFragment;
import com.widget.miaotu.ui.fragment.MyReceiveResumeFragment;
import com.widget.miaotu.ui.fragment.MyResumeFragment;
import com.widget.miaotu.ui.fragment.MySendRecordFragment;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 求职招聘
 */
public class MyJobRecruitmentActivity extends BaseActivity {
	/**
	 * The fragment fields stay null until an adapter's getItem creates them, which is why every
	 * forward below checks for null first.
	 */
	private PagerSlidingTabStrip collectTabs;
	private ViewPager viewPager;
	private MyResumeFragment myResumeFragment;
	private MySendRecordFragment mySendRecordFragment;
	private MyPublishPositionFragment publishPositionFragment;
	private MyReceiveResumeFragment receiveResumeFragment;

	/**
	 * Title order must match getItem's positions, and the list size sets the page count.
	 */
	private List<String> listTitle = Arrays.asList("我的简历", "投递记录");

	private List<String> recruitTitle = Arrays.asList("我收到的简历", "我发布的职位");
	Intent intent;
	private int job_type = 0;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The fragment fields are not cleared, so a new adapter of the same kind hands back the
		// fragment instances already cached.
		job_type = intent.getIntExtra("job_type", 0);
		viewPager.setCurrentItem(0);
		if (job_type == 1) {
			viewPager.setAdapter(new ResumePagerAdapter(
					getSupportFragmentManager()));
		} else {
			viewPager.setAdapter(new RecruitPagerAdapter(
					getSupportFragmentManager()));
		}

		// The tab strip is bound again so its titles follow the newly installed adapter.
		collectTabs.setViewPager(viewPager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setBaseContentView(R.layout.act_my_collect);
		setBackButton();
		job_type = getIntent().getIntExtra("job_type", 0);
		setTopicName("我的求职与招聘");
		initView();
	}

	public void initView() {
		collectTabs = (PagerSlidingTabStrip) findViewById(R.id.collect_tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager_collect);
		// Two pages beside the current one are kept alive, so with only two tabs both fragments
		// stay created.
		viewPager.setOffscreenPageLimit(2);
		if (job_type == 1) {
			viewPager.setAdapter(new ResumePagerAdapter(
					getSupportFragmentManager()));
		} else {
			viewPager.setAdapter(new RecruitPagerAdapter(
					getSupportFragmentManager()));
		}
		viewPager.setCurrentItem(0);

		collectTabs.setViewPager(viewPager);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}
		// Codes 202, 203, 204 and 206 go to the resume fragment and 209 to the published-position
		// fragment. Other codes, or results without extras, are dropped.
		switch (resultCode) {
		case 202:
			if (myResumeFragment != null) {
				myResumeFragment.onResumeActivityResult(requestCode,
						resultCode, data);
			}

			break;
		case 203:
			if (myResumeFragment != null) {
				myResumeFragment.onResumeActivityResult(requestCode,
						resultCode, data);
			}
			break;
		case 204:
			if (myResumeFragment != null) {
				myResumeFragment.onResumeActivityResult(requestCode,
						resultCode, data);
			}
			break;
		case 206:
			if (myResumeFragment != null) {
				myResumeFragment.onResumeActivityResult(requestCode,
						resultCode, data);
			}
			break;
		case 209:
			if (publishPositionFragment != null) {
				publishPositionFragment.onPublishPositionActivityResult(
						requestCode, resultCode, data);
			}

			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(JobEvent event) {
		// The event is ignored while the published-position fragment does not exist, for example
		// in resume mode. Otherwise isDelete picks between deleting by index and adding the
		// carried RecruitModel.
		int job_index = event.getJob_index();
		boolean isDelete = event.isDelete();
		YLog.E("index---", job_index + "");
		if (publishPositionFragment != null) {
			if (isDelete) {
				publishPositionFragment.deleteJob(job_index);
			} else {
				RecruitModel recruitModel = event.getRecruitModel();
				if (recruitModel != null) {
					YLog.E("recruitModel", recruitModel + "");
					publishPositionFragment.addJob(recruitModel);
				}
			}

		}

		YLog.E("onMessageEvent activity");

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginBack(EventModel event) {
		YLog.E("onEventLoginBack activity");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Position 0 returns the received-resume fragment and 1 the published-position fragment; any
	 * other position yields null.
	 */
	class RecruitPagerAdapter extends FragmentStatePagerAdapter {

		public RecruitPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return recruitTitle.get(position);
		}

		@Override
		public int getCount() {
			return recruitTitle.size();
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			// Each new fragment gets an empty Bundle as its arguments.
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				if (receiveResumeFragment == null) {
					receiveResumeFragment = new MyReceiveResumeFragment();
					receiveResumeFragment.setArguments(bundle);
				}
				fragment = receiveResumeFragment;
				break;
			case 1:
				if (publishPositionFragment == null) {
					publishPositionFragment = new MyPublishPositionFragment();
					publishPositionFragment.setArguments(bundle);
				}
				fragment = publishPositionFragment;
				break;
			default:
				break;
			}
			return fragment;
		}
	}

	/**
	 * Position 0 returns the resume fragment and 1 the send-record fragment, each made once and
	 * then reused from its field.
	 */
	class ResumePagerAdapter extends FragmentStatePagerAdapter {

		public ResumePagerAdapter(FragmentManager fm) {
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
			BaseFragment fragment = null;
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				if (myResumeFragment == null) {
					myResumeFragment = new MyResumeFragment();
					myResumeFragment.setArguments(bundle);
				}
				fragment = myResumeFragment;
				break;
			case 1:
				if (mySendRecordFragment == null) {
					mySendRecordFragment = new MySendRecordFragment();
					mySendRecordFragment.setArguments(bundle);
				}
				fragment = mySendRecordFragment;
				break;
			default:
				break;
			}
			return fragment;
		}
	}
}
