/*
 * Shows a vehicle owner's profile: a header with avatar, name and address, and a two-page pager
 * for the owner's vehicle listings and certification. The owner id comes from the intent, either
 * inside a GoodsCarModel extra or as a bare Integer, and is stored in listModel for getCarAuthInfo
 * to send through GoodsCtl. Only a successful, non-null response reaches fillData, which stores
 * the model and attaches the pager adapter, so the fragments receive the loaded model in their
 * arguments. A failure shows the error view, and onReLoadData repeats the request. checkTab
 * highlights the tabs as the pager scrolls, and tapping a tab row moves the pager.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CarUserInfoModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.GoodsCarModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.GoodsCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.GoodsCarAuthFragment;
import com.widget.miaotu.ui.fragment.GoodsCarSoucreFragment;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 车主信息
 *
 */
public class GoodsCarInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout tvCarInfoLayout;
    private SimpleDraweeView tvCarInfoHead;
    private TextView tvCarInfoName;
    private TextView tvCarInfoAddress;
    private LinearLayout llCarInfoAll;
    private TextView tvCarInfoAllTxt;
    private LinearLayout llCarInfoAuth;
    private TextView tvCarInfoAuthTxt;
    private ViewPager viewPager;
    private List<String> Title = Arrays.asList("他的车源", "他的认证");
    private View carAllLine;
    private View carAuthLine;
    private GoodsCarSoucreFragment carSoucreFragment;
    private GoodsCarAuthFragment carAuthFragment;

    /**
     * Used both as the intent key for the incoming GoodsCarModel and as the bundle key under which
     * CarUserInfoModel is handed to the fragments.
     */
    public static final String GOODS_CAR_MODE1 = "goodsGoodsMode";

    public static final String GOODS_CAR_USERID = "car_user_id";

    private GoodsCarModel goodsCarMode;

    private CarUserInfoModel carUserInfoModel;
    /**
     * Set only on the bare-id intent path; otherwise it stays 0.
     */
    public int user_id = 0;
    private ListModel listModel =new ListModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_goods_car_info);
        initView();
        // One of the two extras must be present. If the model extra is absent, the id extra is
        // cast to Integer and unboxed, so it must not be null either.
        if(getValue4Intent(GOODS_CAR_MODE1)!=null){
            goodsCarMode = (GoodsCarModel)getValue4Intent(GOODS_CAR_MODE1);
            listModel.setUser_id(goodsCarMode.getUser_id());
        }else {
            user_id = (Integer)getValue4Intent(GOODS_CAR_USERID);
            listModel.setUser_id(user_id);
        }
        // Runs after initView so the header views and pager exist when fillData is called.
        getCarAuthInfo();
        setTopicName("车主资料");
        setBackButton();
    }

    /***
     * 获取车主信息
     */
    private void getCarAuthInfo() {
        GoodsCtl.getInstance().getCarUserInfoById(listModel, new ResponseObjectListener() {

            @Override
            public void onSuccess(Object o) {
                showCarInfo((CarUserInfoModel) o);
            }

            // Shows the content and hides loading even when the result is null. In that case the
            // header stays empty and the pager has no adapter.
            public void showCarInfo(CarUserInfoModel carUserInfoModel) {
                showContentView();
                dismissLoading();
                if (carUserInfoModel != null) {
                    fillData(carUserInfoModel);
                }

            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                dismissLoading();
                showError();
            }
        });
    }

    @Override
    protected void onReLoadData() {
        // Sends the same listModel again, so the reload asks for the same owner.
        super.onReLoadData();
        getCarAuthInfo();
    }

    /**
     * 绑定车主数据
     *
     * @param carUserInfoModel
     */
    private void fillData(CarUserInfoModel carUserInfoModel) {
        this.carUserInfoModel = carUserInfoModel;
        // A new adapter is created on each successful load. The fragment fields are never reset,
        // so after a reload it hands back the fragments built on the first load, with their
        // original arguments.
        viewPager.setAdapter(new CarInfoPagerAdapter(getSupportFragmentManager()));
        // 头像
        String head_img = carUserInfoModel.getHeed_image_url();
        if (ValidateHelper.isNotEmptyString(head_img)) {
            // The image path is joined to UserCtl's base path and given the "@!header" suffix as
            // written.
            loadImage(tvCarInfoHead, UserCtl.getUrlPath() + head_img + "@!header", true);
        } else {
            tvCarInfoHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
        }
        //地址
        String address = "";
        // The province gets "省" appended unless it contains "市", in which case it is dropped. For
        // example, province "江苏", city "南京市" and area "鼓楼区" give "江苏省南京市鼓楼区". Empty parts are
        // skipped, and all-empty parts give "".
        if (ValidateHelper.isNotEmptyString(carUserInfoModel.getProvince())&&!carUserInfoModel.getProvince().contains("市")) {
            address += carUserInfoModel.getProvince()+"省";
        }
        if (ValidateHelper.isNotEmptyString(carUserInfoModel.getCity())) {
            address += carUserInfoModel.getCity();
        }
        if (ValidateHelper.isNotEmptyString(carUserInfoModel.getArea())) {
            address += carUserInfoModel.getArea();
        }
        tvCarInfoAddress.setText(address);
        // Falls back to an empty name so the view is never set to null.
        String name = "";
        if (ValidateHelper.isNotEmptyString(carUserInfoModel.getUser_name())) {
            name = carUserInfoModel.getUser_name();
        }
        tvCarInfoName.setText(name);

    }


    public void initView() {
        tvCarInfoLayout = (LinearLayout) findViewById(R.id.tv_car_info_layout);
        tvCarInfoHead = (SimpleDraweeView) findViewById(R.id.tv_car_info_head);
        tvCarInfoName = (TextView) findViewById(R.id.tv_car_info_name);
        tvCarInfoAddress = (TextView) findViewById(R.id.tv_car_info_address);
        llCarInfoAll = (LinearLayout) findViewById(R.id.ll_car_info_all);
        tvCarInfoAllTxt = (TextView) findViewById(R.id.tv_car_info_all_txt);
        llCarInfoAuth = (LinearLayout) findViewById(R.id.ll_car_info_auth);
        tvCarInfoAuthTxt = (TextView) findViewById(R.id.tv_car_info_auth_txt);
        viewPager = (ViewPager) findViewById(R.id.car_info_fragment);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the leftmost visible page, so it stays 0 during a swipe from page 0 to page
                // 1. The certification tab is highlighted only once page 1 is fully in view.
                if (i == 0) {
                    checkTab(false);
                } else {
                    checkTab(true);
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        carAllLine = findViewById(R.id.view_car_info_all_line);
        carAuthLine = findViewById(R.id.view_car_info_auth_line);
        llCarInfoAll.setOnClickListener(this);
        llCarInfoAuth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_car_info_all) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.ll_car_info_auth) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * true highlights the certification tab and false highlights the listings tab. Each branch
     * sets the text colour, left icon and underline of both tabs, so exactly one tab looks
     * selected.
     */
    public void checkTab(boolean checked) {
        if (checked) {
            tvCarInfoAuthTxt.setTextColor(getResources().getColor(R.color.font_06c1ae));
            tvCarInfoAuthTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_car_auht_selected), null, null, null);
            carAuthLine.setVisibility(View.VISIBLE);

            tvCarInfoAllTxt.setTextColor(getResources().getColor(R.color.font_color_848388));
            tvCarInfoAllTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_car_default), null, null, null);
            carAllLine.setVisibility(View.GONE);
        } else {
            tvCarInfoAuthTxt.setTextColor(getResources().getColor(R.color.font_color_848388));
            tvCarInfoAuthTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_car_auth_default), null, null, null);
            carAuthLine.setVisibility(View.GONE);

            tvCarInfoAllTxt.setTextColor(getResources().getColor(R.color.font_06c1ae));
            tvCarInfoAllTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_car_selected), null, null, null);
            carAllLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter控制器
     */
    class CarInfoPagerAdapter extends FragmentStatePagerAdapter {

        public CarInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Title.get(position);
        }

        @Override
        public int getCount() {
            return Title.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // fillData assigns the model before creating this adapter, so in practice it is
            // present here.
            if (carUserInfoModel != null) {
                bundle.putSerializable(GOODS_CAR_MODE1, carUserInfoModel);
            }


            // Same caching rule as in the other pagers: each fragment keeps the bundle it was
            // first given.
            switch (position) {
                case 0:
                    if (null == carSoucreFragment) {
                        carSoucreFragment = new GoodsCarSoucreFragment();
                        carSoucreFragment.setArguments(bundle);
                    }
                    fragment = carSoucreFragment;
                    break;
                case 1:
                    if (null == carAuthFragment) {
                        carAuthFragment = new GoodsCarAuthFragment();
                        carAuthFragment.setArguments(bundle);
                    }
                    fragment = carAuthFragment;
                    break;
            }
            // Null for positions other than 0 and 1, which getCount never allows.
            return fragment;
        }
    }
}
