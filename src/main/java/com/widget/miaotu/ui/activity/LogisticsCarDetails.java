/*
 * Screen for one vehicle listing: route as start and end province and city, time and payment, the
 * publisher's avatar, level, name, company and industry, a vehicle picture with specs, and publish
 * time and distance. onCreate installs the layout, back button and title, then initView looks up
 * every view by id. onClick tells the three action rows apart by view id; the call row checks
 * connectivity through MethordUtil and shows a toast when no connection is found.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;

/**
 * 物流车辆详情
 *
 */
public class LogisticsCarDetails extends BaseActivity implements View.OnClickListener {


    /**
     * Route of the listing: start and end, each split into province and city.
     */
    TextView tvSrartProvince, tvSrartCity, tvEndProvince, tvEndCity;
    TextView tvGoodsTime, tvPayType;

    /**
     * Publisher block; tvAuth is bound to tv_logistics_auth, the same id the goods details screen
     * uses.
     */
    TextView tvCompanyName, tvIndustry, tvAuth, tvUserName;
    /**
     * Typed ImageView, not TextView, so it takes a drawable rather than text.
     */
    ImageView tvUserLevel;
    SimpleDraweeView ivHeadView,ivCarImage;

    /**
     * Vehicle specs shown alongside ivCarImage.
     */
    TextView tvCarNumber, tvCarType, tvCarLong, tvCarWeight, tvCarMarker;
    /**
     * Looked up from btn_-prefixed ids but cast to TextView.
     */
    TextView tvTime, tvDistanceforMy;

    RelativeLayout rlSub, rlHello, rlCall;

    /**
     * setBaseContentView has to come before initView, otherwise the ids would be searched before
     * the layout exists.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_logistics_car_details);
        setBackButton();
        setTopicName("货源");
        initView();
    }

    /**
     * The tv_item_logistucs ids are used exactly as spelled in the layout; renaming either side
     * breaks the lookup.
     */
    private void initView() {
        tvSrartProvince = (TextView) findViewById(R.id.tv_logistics_start_province);
        tvSrartCity = (TextView) findViewById(R.id.tv_logistics_start_city);
        tvEndProvince = (TextView) findViewById(R.id.tv_logistics_end_province);
        tvEndCity = (TextView) findViewById(R.id.tv_logistics_end_city);

        tvGoodsTime = (TextView) findViewById(R.id.tv_logistics_goods_time);
        tvPayType = (TextView) findViewById(R.id.tv_logistics_pay_type);


        ivHeadView = (SimpleDraweeView) findViewById(R.id.siv_item_logistucs_head);
        tvUserLevel = (ImageView) findViewById(R.id.tv_item_logistucs_userLevel);
        tvUserName = (TextView) findViewById(R.id.tv_item_logistucs_userName);

        tvCompanyName = (TextView) findViewById(R.id.tv_item_logistucs_companyName);
        tvIndustry = (TextView) findViewById(R.id.tv_item_logistucs_industry);
        tvAuth = (TextView) findViewById(R.id.tv_logistics_auth);

        ivCarImage= (SimpleDraweeView) findViewById(R.id.iv_logistics_car_img);
        tvCarNumber = (TextView) findViewById(R.id.tv_item_logistucs_car_carNumber);
        tvCarType = (TextView) findViewById(R.id.tv_item_logistucs_car_carType);
        tvCarLong = (TextView) findViewById(R.id.tv_item_logistucs_car_carLong);
        tvCarWeight = (TextView) findViewById(R.id.tv_item_logistucs_car_carWeight);
        tvCarMarker = (TextView) findViewById(R.id.tv_item_logistucs_car_carDetails);

        tvTime = (TextView) findViewById(R.id.btn_item_logistucs_publishTime);
        tvDistanceforMy = (TextView) findViewById(R.id.btn_item_logistucs_distanceforMy);


        // The three action rows are bound here. This activity is set as their click listener.
        rlSub = (RelativeLayout) findViewById(R.id.rl_logistics_sub);
        rlHello = (RelativeLayout) findViewById(R.id.rl_logistics_hello);
        rlCall = (RelativeLayout) findViewById(R.id.rl_logistics_call);
        rlSub.setOnClickListener(this);
        rlHello.setOnClickListener(this);
        rlCall.setOnClickListener(this);


    }

    /**
     * Compares the tapped id with the three rows registered in initView; any other id falls
     * through every branch.
     */
    @Override public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_logistics_sub) {

        } else if (vId == R.id.rl_logistics_hello) {

        } else if (vId == R.id.rl_logistics_call) {
            // MethordUtil.isNetworkConnected is given this activity as its context; only a false
            // result leads to the toast.
            if (!MethordUtil.isNetworkConnected(this)) {
                showToast("网络连接失败，请检查网络");
            }
        }
    }
}
