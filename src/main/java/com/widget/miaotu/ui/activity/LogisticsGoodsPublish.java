/*
 * Form screen for publishing a goods offer: onCreate installs act_publish_logistics_goods with a
 * back button and title, then initView binds twelve text fields (departure time, start,
 * destination, goods name and quantity, vehicle type, weight, count and volume, payment, departure
 * type, remark) and the submit button. The submit button alone gets this activity as click
 * listener.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

/**
 * 物流货源 发布界面
 */
public class LogisticsGoodsPublish extends BaseActivity implements View.OnClickListener {
    /**
     * Eleven form fields; tvRemark is declared separately below.
     */
    TextView tvSrarting, tvDestination, tvGoodsName, tvGoodsNumber, tvCarType, tvCarWeight, tvCarNumber, tvCarVolume, tvPayType, tvDepartType, tvDepartTime;
    TextView tvRemark;
    Button btnPublish;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_publish_logistics_goods);
        setBackButton();
        setTopicName("货源");

        initView();
    }

    /**
     * Binding order differs from declaration order; each lookup is independent, so reordering is
     * harmless.
     */
    private void initView() {

        tvDepartTime = (TextView) findViewById(R.id.tv_publish_logistics_depart_time);
        tvSrarting = (TextView) findViewById(R.id.tv_publish_logistics_starting);
        tvDestination = (TextView) findViewById(R.id.tv_publish_logistics_destination);
        tvGoodsName = (TextView) findViewById(R.id.tv_publish_logistics_goodsName);

        tvGoodsNumber = (TextView) findViewById(R.id.tv_publish_logistics_goodsNum);
        tvCarType = (TextView) findViewById(R.id.tv_publish_logistics_carTyp);
        tvCarWeight = (TextView) findViewById(R.id.tv_publish_logistics_carWeight);
        tvCarNumber = (TextView) findViewById(R.id.tv_publish_logistics_CarNum);

        tvCarVolume = (TextView) findViewById(R.id.tv_publish_logistics_carvolume);
        tvPayType = (TextView) findViewById(R.id.tv_publish_logistics_payType);
        tvDepartType = (TextView) findViewById(R.id.tv_publish_logistics_departType);
        tvRemark = (TextView) findViewById(R.id.tv_publish_logistics_remark);


        // Uses btn_publish_logistics_submit without the _car suffix, which keeps it distinct from
        // the vehicle form's button.
        btnPublish = (Button) findViewById(R.id.btn_publish_logistics_submit);

        btnPublish.setOnClickListener(this);
    }

    /**
     * Only the submit button is registered, so this id check is the single path a tap can take.
     */
    @Override public void onClick(View v) {
        int vId = v.getId();
        if (vId==R.id.btn_publish_logistics_submit){
            
        }

    }
}
