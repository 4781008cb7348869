/*
 * Lets the user choose a place on one of two pages, city and province, shown in a ViewPager with a
 * matching radio group. Checking a radio moves the pager, and selecting a page checks the matching
 * radio, so the two stay in step whichever one the user touches. The adapter creates each fragment
 * once and keeps it in a field. The back icon returns an empty "city" extra with result code 170.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.CityFragment;
import com.widget.miaotu.ui.fragment.ProviceFragment;
import com.widget.miaotu.ui.views.NavRadioButton;

import java.util.Arrays;
import java.util.List;

public class CityOptionActivity extends BaseActivity implements OnPageChangeListener, OnClickListener, OnCheckedChangeListener {
	private BaseActivity activity;

	private RadioGroup radioGroup;
	private NavRadioButton radioCity, radioProvice;
	private ViewPager viewPager;
	/**
	 * Page titles; the list's size sets the page count, and index 0 is the city page and index 1
	 * the province page in every switch here.
	 */
	private List<String> listTitle = Arrays.asList("城市", "省份");
	private CityFragment cityFragment;
	private ProviceFragment proviceFragment;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_city_option);
		hideBaseTitleBar();
		initView();
	}

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_city_option_back);
		radioGroup = (RadioGroup) findViewById(R.id.rg_option_gropu);
		radioGroup.setOnCheckedChangeListener(this);
		radioCity = (NavRadioButton) findViewById(R.id.rb_option_city);
		radioProvice = (NavRadioButton) findViewById(R.id.rb_option_provice);
		viewPager = (ViewPager) findViewById(R.id.viewPager_city_option);
		// With only two pages, a limit of 2 keeps both fragments alive while switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new CityOptionPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		// Opens on the city page, index 0.
		viewPager.setCurrentItem(0);
		ivBack.setOnClickListener(this);
	}

	Intent intent;
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_city_option_back) {
			intent = getIntent();
			intent.putExtra("city", "");
			// Returns an empty city value with result code 170 before closing.
			setResult(170, intent);
			finish();
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_option_city) {
			// Moving the pager calls onPageSelected, which checks the same radio; checking an
			// already checked radio changes nothing, so the two handlers do not loop.
			viewPager.setCurrentItem(0);
		} else if (checkedId == R.id.rb_option_provice) {
			viewPager.setCurrentItem(1);
		}
	}

	class CityOptionPagerAdapter extends FragmentStatePagerAdapter {



		public CityOptionPagerAdapter(FragmentManager fm) {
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
			// Fragments are kept in the activity's fields, so getItem returns the same instance if
			// asked again; positions other than 0 and 1 give null, though getCount allows only
			// those two.
			Fragment f = null;
			Bundle bundle = new Bundle();
			switch (position) {
				case 0:
					if (cityFragment == null) {
						cityFragment = new CityFragment();
					}
					f = cityFragment;
					break;
				case 1:
					if (proviceFragment == null) {
						proviceFragment = new ProviceFragment();
					}
					f = proviceFragment;
					break;

				default:
					break;
			}
			return f;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		switch (position) {
			case 0:
				// Keeps the radio group in step after a swipe.
				radioCity.setChecked(true);
				break;
			case 1:
				radioProvice.setChecked(true);
				break;

			default:
				break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
