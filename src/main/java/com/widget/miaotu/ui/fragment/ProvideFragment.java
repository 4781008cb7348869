/*
 * Hosts two listing pages in a ViewPager under a two-button radio header and keeps the two in
 * step: checking a button moves the pager, and selecting a page checks the matching button. The
 * pager adapter creates or captures the two page fragments and stores them in fields, which the
 * result handlers then use to push data into the pages. A city picker started for result sends the
 * chosen place to both pages as a filter and shows it in the header. onProActivityResult forwards
 * an edited model to whichever page matches the result code.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.CityOptionActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.views.NavRadioButton;

import java.util.Arrays;
import java.util.List;

/**
 * @params 首页：供应信息
 */
public class ProvideFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private BaseActivity activity;
    private View view;
    private TextView tvLeft;
    private RadioGroup radioGroup;
    private NavRadioButton radioBuy, radioSell;
    private ImageButton ibSearch;
    private ViewPager viewPager;
    private AllBuyMiaoFragment buyMiaoFragment;
    private AllSellMiaoFragment sellMiaoFragment;
    private ResponseProvideListener listener;
    /**
     * Its size sets getCount, so the pager always has exactly two pages, and its entries are the
     * page titles.
     */
    private List<String> listTitle = Arrays.asList("买苗", "卖苗");
    Intent intent;
    /**
     * An empty string stands for no city filter, and it is what the pages receive after "全部" is
     * chosen.
     */
    String city="";
    ImageView ivBack;

    @SuppressLint("ValidFragment")
    public ProvideFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity; the cast activity is used
        // later for network checks and toasts.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_provider;
    }

    @Override
    public void initViews(View v) {
        this.view = v;
        ivBack=(ImageView) view.findViewById(R.id.iv_frag_pro_back);
        tvLeft = (TextView) view.findViewById(R.id.tv_provide_left);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_provider_gropu);
        radioBuy = (NavRadioButton) view.findViewById(R.id.rb_provider_buy);
        radioSell = (NavRadioButton) view.findViewById(R.id.rb_provider_sell);
        ibSearch = (ImageButton) view.findViewById(R.id.tv_provide_serach);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_home);

        // A limit of 2 covers both pages, so neither page fragment is destroyed while off screen
        // and the fields keep pointing at live fragments.
        viewPager.setOffscreenPageLimit(2);
        MiaoPagerAdapter adapter = new MiaoPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void addListener() {
        // Uses views found in initViews, so initViews must run before this or these calls throw
        // NullPointerException.
        radioGroup.setOnCheckedChangeListener(this);
        tvLeft.setOnClickListener(new CityOptionClickListener());
        ivBack.setOnClickListener(this);
        ibSearch.setOnClickListener(new PersonOpenClickListener());
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Buy selects page 0 and sell selects page 1. onPageSelected checks the button back, which
        // calls this again with the page already shown.
        if (checkedId == R.id.rb_provider_buy) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rb_provider_sell) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 are ignored; getCount never yields them.
        switch (position) {
            case 0:
                radioBuy.setChecked(true);
                break;
            case 1:
                radioSell.setChecked(true);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            // Only the back image is routed here; the city label and search button have their own
            // listeners.
            case R.id.iv_frag_pro_back:
                getActivity().finish();
                break;
        }
    }
    /**
     * Uses the child fragment manager, not the activity's. At most two pages, because getCount
     * is the size of listTitle.
     */
    class MiaoPagerAdapter extends FragmentStatePagerAdapter {

        public MiaoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment from its own cache instead of calling getItem,
            // so the fields are reassigned here to the instance the pager actually shows. Position
            // 0 is the sell page and position 1 the buy page, matching getItem.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                sellMiaoFragment = (AllSellMiaoFragment) item;
            } else if (position == 1) {
                buyMiaoFragment = (AllBuyMiaoFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // An existing field instance is reused; arguments are attached only when the fragment
            // is first built, under the key "sell" or "buy".
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    if (sellMiaoFragment == null) {
                        sellMiaoFragment = new AllSellMiaoFragment();
                        bundle.putString("sell", "sellall");
                        sellMiaoFragment.setArguments(bundle);
                    }

                    fragment = sellMiaoFragment;
                    break;
                case 1:
                    if (buyMiaoFragment == null) {
                        buyMiaoFragment = new AllBuyMiaoFragment();
                        bundle.putString("buy", "buyall");
                        buyMiaoFragment.setArguments(bundle);
                    }
                    fragment = buyMiaoFragment;
                    break;
                // Returns null for any position past 1, which getCount never requests.
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }
    }
    //城市选择点击事件
    public class CityOptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The picker opens only while the network is up; otherwise a toast is shown and
            // nothing is started.
            if (MethordUtil.isNetworkConnected(activity)) {
                intent = new Intent(getActivity(), CityOptionActivity.class);
                startActivityForResult(intent, 1005);
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }
        }
    }
    //返回个人界面
    public class PersonOpenClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), PersonActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is matched by resultCode 1005, not requestCode, so the picker must set that
        // code. selectProvice wins over selectCity. For example, "全部" shows "全部" in the label and
        // sends "" to both pages, while "杭州市" shows and sends "杭州". If neither key is present, the
        // previous city is sent again, and an empty city leaves the label unchanged.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 1005:
                        if (bundle.getString("selectProvice")!=null){
                            city= bundle.getString("selectProvice");
                        }else if (bundle.getString("selectCity")!=null){
                            city= bundle.getString("selectCity").toString();
                        }
                        if (city.equals("全部")){
                            tvLeft.setText(city.toString());
                            city="";
                        }else if (!city.equals("")){
                            tvLeft.setText(city.replace("市", "").toString());
                        }

                        if (sellMiaoFragment != null) {
                            sellMiaoFragment.forCityByData(city.replace("市", ""));
                        }
                        // The page fragments exist only after the pager has created their pages, so
                        // they may still be null here.
                        if (buyMiaoFragment != null) {
                            buyMiaoFragment.forCityByData(city.replace("市", ""));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Unlike onActivityResult, this is not a lifecycle callback and ignores requestCode. Result
     * code 180 routes a SupplyModel to the sell page and 190 routes a WantBuyModel to the buy
     * page, both read from the key "procontenttoedit". The model is dropped if it is absent or its
     * page has not been created.
     */
    public void onProActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle2 = data.getExtras();
            if (bundle2 != null) {
                switch (resultCode) {
                    case 180:
                        // The cast throws ClassCastException if the extra under this key is not a
                        // SupplyModel.
                        SupplyModel model = (SupplyModel) bundle2.getSerializable("procontenttoedit");
                        if (model != null && sellMiaoFragment != null) {
                            sellMiaoFragment.postPro(model);
                        }
                        break;
                    case 190:
                        WantBuyModel buyModel = (WantBuyModel) bundle2.getSerializable("procontenttoedit");
                        if (buyModel != null && buyMiaoFragment != null) {
                            buyMiaoFragment.postPro(buyModel);
                        }
                        break;
                }
            }
        }
    }
}
