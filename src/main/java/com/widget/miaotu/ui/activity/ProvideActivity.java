/*
 * Hosts two fragment pages behind a ViewPager: AllSellMiaoFragment at page 0 and
 * AllBuyMiaoFragment at page 1, kept in step with a two-button radio group. The header has a back
 * icon, a search button that opens PersonActivity and a city label that opens CityOptionActivity.
 * The picked city is forwarded to both fragments through forCityByData. onActivityResult routes
 * results to the fragments by result code, and setupUI makes touches outside text fields hide the
 * keyboard.
 */
package com.widget.miaotu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.AllBuyMiaoFragment;
import com.widget.miaotu.ui.fragment.AllSellMiaoFragment;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.views.NavRadioButton;

import java.util.Arrays;
import java.util.List;

/**
 * 我要提供
 */
public class ProvideActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {


	private NavRadioButton radioBuy, radioSell;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private AllSellMiaoFragment sellMiaoFragment;
	private AllBuyMiaoFragment buyMiaoFragment;
	private ImageButton ibSearch;
	private ResponseProvideListener listener;
	/**
	 * Its size sets the page count, so the pager always has exactly two pages.
	 */
	private List<String> listTitle = Arrays.asList("买苗", "卖苗");
	ImageView ivBack;
	Intent intent;
	private TextView tvLeft;
	/**
	 * The city filter last sent to the fragments; "" means no filter.
	 */
	String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBaseTitleBar();
		setBaseContentView(R.layout.fragment_home_provider);
		initView();
		// Applied to the root layout, so every non-EditText view in the tree hides the keyboard on
		// touch.
		setupUI(findViewById(R.id.miaotumaolay));
	}

	private void initView() {
		ivBack = (ImageView)findViewById(R.id.iv_frag_pro_back);
		tvLeft = (TextView)findViewById(R.id.tv_provide_left);
		ivBack.setOnClickListener(this);
		// 左边两个单选框
		radioGroup = (RadioGroup) findViewById(R.id.rg_provider_gropu);
		radioGroup.setOnCheckedChangeListener(this);
		radioBuy = (NavRadioButton) findViewById(R.id.rb_provider_buy);
		radioSell = (NavRadioButton) findViewById(R.id.rb_provider_sell);
		//左边的城市的控件
		tvLeft.setOnClickListener(new CityPickClickListener());
		// 搜索的图片按钮
		ibSearch = (ImageButton) findViewById(R.id.tv_provide_serach);
		ibSearch.setOnClickListener(new SearchClickListener());

		viewPager = (ViewPager) findViewById(R.id.viewPager_home);
		// A limit of 2 keeps both pages alive while switching between them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new ProvidePagerAdapter(
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		// 设置显示的Fragment
		viewPager.setCurrentItem(0);
	}


	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_provider_buy) {// 买
			viewPager.setCurrentItem(0);
		} else if (checkedId == R.id.rb_provider_sell) {// 卖
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The keyboard is hidden on every page change. The matching radio button is then checked
		// so the group follows swipes.
		hideSoftKeyboard(this);
		switch (position) {
		case 0: // 买
			radioBuy.setChecked(true);
			break;
		case 1: // 卖

			radioSell.setChecked(true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public class SearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			startActivityByClass(PersonActivity.class);
		}
	}

	public class CityPickClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (MethordUtil.isNetworkConnected(ProvideActivity.this)) {
				intent = new Intent(ProvideActivity.this, CityOptionActivity.class);
				startActivityForResult(intent, 1005);
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}
	}

	class ProvidePagerAdapter extends FragmentStatePagerAdapter {

		public ProvidePagerAdapter(FragmentManager fm) {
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
			// Each fragment is created once, gets its argument, and is cached in a field, so later
			// getItem calls return the same instance. The fields let onActivityResult and
			// finishUpdate reach the fragments directly.
			BaseFragment fragment = null;
			Bundle bundle = new Bundle();
			switch (position) {
			case 0: // 买
				if (sellMiaoFragment == null) {
					sellMiaoFragment = new AllSellMiaoFragment();
					bundle.putString("sell", "sellall");
					sellMiaoFragment.setArguments(bundle);
				}
				fragment = sellMiaoFragment;
				break;
			case 1: // 卖
				if (buyMiaoFragment == null) {
					buyMiaoFragment = new AllBuyMiaoFragment();
					bundle.putString("buy", "buyall");
					buyMiaoFragment.setArguments(bundle);
				}
				fragment = buyMiaoFragment;
				break;
			
			}
			return fragment;
		}
		

		/**
		 * 根据当前页设置悬浮按钮
		 */
		public void finishUpdate(ViewGroup container) {
			// After each pager update, the floating button is wired to the current page's list,
			// publish view and float button. Nothing is wired until that page's fragment exists.
			super.finishUpdate(container);
			if (viewPager != null) {
				switch (viewPager.getCurrentItem()) {
				case 0:

					if (sellMiaoFragment != null) {
						setFloatButton(
								sellMiaoFragment.getSellListview(),
								sellMiaoFragment.getPublisth(),
								sellMiaoFragment.getFloatBtn());
					}
					break;
				case 1:
					if (buyMiaoFragment != null) {
						setFloatButton(
								buyMiaoFragment.getBuyListview(),
								buyMiaoFragment.getPublisth(),
								buyMiaoFragment.getFloatBtn());
					}
					break;
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on resultCode, not requestCode. 180 carries a SupplyModel for the sell page
		// and 190 a WantBuyModel for the buy page. 110 and 120 are forwarded whole to the
		// respective fragment, and 1005 is the city pick.
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				switch (resultCode) {
				// 发布或者编辑卖苗
				case 180:
					SupplyModel toEditContent = (SupplyModel) extras.getSerializable("procontenttoedit");
					if (toEditContent != null) {
						if (sellMiaoFragment != null) {
							sellMiaoFragment.postPro(toEditContent);
						}
					}
					break;
				// 发布或者编辑买苗
				case 190:
					WantBuyModel toEditCommunityProduct = (WantBuyModel) extras.getSerializable("procontenttoedit");
					if (toEditCommunityProduct != null) {
						if (buyMiaoFragment != null) {
							buyMiaoFragment.postPro(toEditCommunityProduct);
						}
					}
					break;
				case 110:
					if(sellMiaoFragment != null){
						sellMiaoFragment.sellOnActivityResult(requestCode, resultCode, data);
					}
					break;
				case 120:
					if(buyMiaoFragment != null){
						buyMiaoFragment.buyOnActivityResult(requestCode, resultCode, data);
					}
					break;
				case 1005:
					// A province takes precedence over a city. If neither extra is present, city
					// keeps its earlier value and that value is re-sent.
					if(extras.getString("selectProvice") != null){
						city = extras.getString("selectProvice");
					}else if(extras.getString("selectCity") != null){
						city = extras.getString("selectCity");
					}
					// "全部" is shown on the label, but the fragments get "" as no filter. Any other
					// name is shown and sent with "市" removed.
					if(city.equals("全部")){
						tvLeft.setText(city.toString());
						city = "";
						if (sellMiaoFragment != null) {
							sellMiaoFragment.forCityByData(city);
						}
						if (buyMiaoFragment != null) {
							buyMiaoFragment.forCityByData(city);
						}
					}else if(!city.equals("")){
						tvLeft.setText(city.replace("市", ""));
						if (sellMiaoFragment != null) {
							sellMiaoFragment.forCityByData(city.replace("市", ""));
						}
						if (buyMiaoFragment != null) {
							buyMiaoFragment.forCityByData(city.replace("市", ""));
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Applies the same 180/190 handling for callers that pass results here. Codes 110, 120 and
	 * 1005 are not handled.
	 */
	public void onProActivityResult(int requestCode, int resultCode, Intent data){
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				switch (resultCode) {
					// 发布或者编辑卖苗
					case 180:
						SupplyModel toEditContent = (SupplyModel) extras.getSerializable("procontenttoedit");
						if (toEditContent != null) {
							if (sellMiaoFragment != null) {
								sellMiaoFragment.postPro(toEditContent);
							}
						}
						break;
					// 发布或者编辑买苗
					case 190:
						WantBuyModel toEditCommunityProduct = (WantBuyModel) extras.getSerializable("procontenttoedit");
						if (toEditCommunityProduct != null) {
							if (buyMiaoFragment != null) {
								buyMiaoFragment.postPro(toEditCommunityProduct);
							}
						}
						break;
				}
			}
		}
	}
	
	/**
	 * 点击空白处隐藏键盘
	 * @param view
	 */
	public void setupUI(View view) {
	    //Set up touch listener for non-text box views to hide keyboard.
	    if(!(view instanceof EditText)) {
	        view.setOnTouchListener(new View.OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	                hideSoftKeyboard(ProvideActivity.this);
	                // Returning false leaves the touch unconsumed, so the view's normal handling
	                // still runs.
	                return false;
	            }
	        });
	    }
	    //If a layout container, iterate over children and seed recursion.
	    if (view instanceof ViewGroup) {
	        // Recurses so nested children get the listener too.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            View innerView = ((ViewGroup) view).getChildAt(i);
	            setupUI(innerView);
        }
    }
}

	/**
	 * 隐藏键盘
	 * @param activity Activity.
	 */
	public void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = (InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    // The keyboard can only be hidden through a focused view's window token, so nothing
	    // happens when no view has focus.
	    if(activity.getCurrentFocus()!=null) {
	        inputMethodManager.hideSoftInputFromWindow( activity.getCurrentFocus().getWindowToken(), 0);
	    }
	}

	@Override
	public void onClick(View v) {
		// Only the back icon uses this listener; search and city have their own.
		if(v.getId() == R.id.iv_frag_pro_back){
			finish();
		}
	}
}
