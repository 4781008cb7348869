/*
 * Form screen for publishing a vehicle offer: onCreate installs act_publish_logistics_car with a
 * back button and title, then initView binds eight text fields (start, destination, vehicle type,
 * weight, volume, departure type and time, business) and the submit button. Only the submit button
 * gets this activity as its click listener.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

/**
 * 物流车源 发布界面
 *
 */
public class LogisticsCarPublish extends BaseActivity implements View.OnClickListener {
    /**
     * Every id bound to these carries the _car suffix, unlike the ids of the goods publishing
     * form.
     */
    TextView tvSrarting, tvDestination, tvCarType, tvCarWeight, tvCarVolume, tvDepartTime, tvDepartType, tvbusiness;
    Button btnPublish;
    /**
     * The layout must be set before initView runs, because initView looks up ids in it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_publish_logistics_car);
        setBackButton();
        setTopicName("货源");
        initView();
    }

    private void initView() {
        tvSrarting = (TextView) findViewById(R.id.tv_publish_logistics_starting_car);
        tvDestination = (TextView) findViewById(R.id.tv_publish_logistics_destination_car);
        tvCarType = (TextView) findViewById(R.id.tv_publish_logistics_carTyp_car);
        tvCarWeight = (TextView) findViewById(R.id.tv_publish_logistics_carWeight_car);

        tvCarVolume = (TextView) findViewById(R.id.tv_publish_logistics_carvolume_car);
        tvDepartType = (TextView) findViewById(R.id.tv_publish_logistics_departType_car);
        tvDepartTime = (TextView) findViewById(R.id.tv_publish_logistics_depart_time_car);
        tvbusiness = (TextView) findViewById(R.id.tv_publish_logistics_business_car);

        btnPublish = (Button) findViewById(R.id.btn_publish_logistics_submit_car);
        // The only registered listener, so onClick receives taps from this button alone.
        btnPublish.setOnClickListener(this);
    }

    /**
     * Taps are matched by view id against R.id.btn_publish_logistics_submit_car.
     */
    @Override public void onClick(View v) {
        int vId = v.getId();
        if (vId==R.id.btn_publish_logistics_submit_car){
            
        }
    }
}
