/*
 * Shows the user's joined activities in two tabs: activities and crowdfunding. Each tab's fragment
 * is created on first request and cached in a field. onNewIntent passes a paid ActivityModel to
 * the activities fragment when a payment callback arrives, and onActivityResult forwards result
 * code 148 to the crowdfunding fragment.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.MyActFragment;
import com.widget.miaotu.ui.fragment.MyCrowdFundingFragment;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/*我参加的活动*/
public class MyJoinedActActivity extends BaseActivity {
	private PagerSlidingTabStrip collectTabs;
	private ViewPager viewPager;

	private BaseActivity activity;
	private MyActFragment myActFragment;
	private MyCrowdFundingFragment myCrowdFundingFragment;

	/**
	 * Filled in initData. The adapter reads its size and entries, so initData must run before
	 * initView.
	 */
	private List<String> listTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBaseContentView(R.layout.act_joined_activity);

		initData();
		initView();
	}

	public void initView() {
		collectTabs = (PagerSlidingTabStrip) findViewById(R.id.activity_tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager_activity);
		// One neighbouring page is kept alive, which with two tabs keeps both fragments.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new JoinedActPagerAdapter(
				getSupportFragmentManager()));
		viewPager.setCurrentItem(0);

		collectTabs.setViewPager(viewPager);
	}

	void initData() {
		setBackButton();

		listTitle = new ArrayList<String>();
		// Index 0 is activities and index 1 is crowdfunding, matching getItem's positions.
		listTitle.add(getResources().getString(R.string.activities_text));
		listTitle.add(getResources().getString(R.string.crowd_funding_text));
		
		
		setTopicName(getResources().getString(R.string.my_favorite_activities));
	}

	class JoinedActPagerAdapter extends FragmentStatePagerAdapter {

		public JoinedActPagerAdapter(FragmentManager fm) {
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
				// Fragments are made only once; getItem returns the cached instance after that.
				if (myActFragment == null) {
					myActFragment = new MyActFragment();
				}
				fragment=myActFragment;
				break;
			case 1:
				if (myCrowdFundingFragment == null) {
					myCrowdFundingFragment = new MyCrowdFundingFragment();
				}
				fragment=myCrowdFundingFragment;
				break;
			default:
				break;
			}
			return fragment;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		ActivityModel model = (ActivityModel) bundle.get("paycallback");
		// getBoolean gives false for a missing key, so only an explicit payback of true updates
		// the list. The model is passed as read, even when paycallback is absent.
		Boolean payBack = bundle.getBoolean("payback");

		if (payBack != null && payBack) {

			YLog.E("2222222");
			// If the activities tab has not been created yet, the payment update is dropped.
			if (myActFragment != null) {
				myActFragment.updateOrderList(model);
			}

		}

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
		// Only result code 148 with extras is handled; it goes to the crowdfunding fragment if
		// that fragment exists.
		switch (resultCode) {
		case 148:
			if (myCrowdFundingFragment != null) {
				myCrowdFundingFragment.onCrowdActivityResult(requestCode, resultCode,
						data);
			}
			break;
		default:
			break;
		}
	}
}
