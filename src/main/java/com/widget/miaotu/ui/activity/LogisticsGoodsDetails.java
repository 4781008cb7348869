/*
 * Screen for one goods listing: route as start and end province and city, time and payment, the
 * publisher's avatar, level, name, company and industry, goods name and quantity, vehicle
 * requirements, remarks, and publish time and distance. onCreate installs
 * act_logistics_godds_details, back button and title, then initView binds every view by id.
 * onClick tells the price-enquiry, order and call rows apart by id; the call row checks
 * connectivity through MethordUtil and shows a toast when offline.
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
 * 物流货源详情
 *
 */
public class LogisticsGoodsDetails extends BaseActivity implements View.OnClickListener {


    /**
     * Route, payment and publisher text views; several ids are shared with the vehicle details
     * screen, so both layouts must define them.
     */
    TextView tvSrartProvince, tvSrartCity, tvEndProvince, tvEndCity, tvGoodsTime, tvPayType, tvCompanyName, tvIndustry, tvAuth, tvUserName;

    /**
     * An ImageView, so the level is set as a drawable rather than text.
     */
    ImageView tvUserLevel;
    SimpleDraweeView ivHeadView;

    /**
     * Goods and vehicle-requirement fields, bound to tv_item_logistics ids rather than the
     * tv_item_logistucs ids of the publisher block.
     */
    TextView tvGoodsName, tvGoodsNumber, tvCarDetails, tvCarNumber, tvMarker;
    /**
     * Cast to TextView though their ids carry a btn_ prefix.
     */
    TextView tvTime, tvDistanceforMy;

    RelativeLayout rlConsultPrice, rlOrder, rlCall;

    /**
     * setBaseContentView must come first so initView can find the views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_logistics_godds_details);
        setBackButton();
        setTopicName("货源");
        initView();
    }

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

        tvGoodsName = (TextView) findViewById(R.id.tv_item_logistics_goods_name);
        tvGoodsNumber = (TextView) findViewById(R.id.tv_item_logistics_goods_number);
        tvCarDetails = (TextView) findViewById(R.id.tv_item_logistics_carDetails);
        tvCarNumber = (TextView) findViewById(R.id.tv_item_logistics_car_number);
        tvMarker = (TextView) findViewById(R.id.tv_item_logistics_marker);

        tvTime = (TextView) findViewById(R.id.btn_item_logistucs_publishTime);
        tvDistanceforMy = (TextView) findViewById(R.id.btn_item_logistucs_distanceforMy);


        // The three action rows are bound here. This activity is set as their click listener.
        rlConsultPrice = (RelativeLayout) findViewById(R.id.rl_logistics_ConsultPrice);
        rlOrder = (RelativeLayout) findViewById(R.id.rl_logistics_goods_order);
        rlCall = (RelativeLayout) findViewById(R.id.rl_logistics_goods_call);
        rlConsultPrice.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlCall.setOnClickListener(this);


    }

    /**
     * Each branch matches one of the three rows registered in initView; other ids match no branch.
     */
    @Override public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_logistics_ConsultPrice) {

        } else if (vId == R.id.rl_logistics_goods_order) {

        } else if (vId == R.id.rl_logistics_goods_call) {
            // Only a false result from the connectivity check leads to the toast.
            if (!MethordUtil.isNetworkConnected(this)) {
                showToast("网络连接失败，请检查网络");
            }
        }
    }
}
