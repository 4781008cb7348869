/*
 * Shows the outcome of a paid activity order passed under "signtoorder": title, address, image,
 * start time, order number, price and upload time. From here the user can call the contact, go
 * back to the joined-activities list or go home. Both the back icon and the system back key route
 * through backToList, which reopens MyJoinedActActivity with the order and a "payback" flag
 * instead of returning to the previous screen.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

public class ActPayResultActivity extends BaseActivity implements View.OnClickListener{
    ImageView ivBack,ivCall;
    TextView tvTitle,tvDate,tvAddress,tvPrice,tvOrderNo,tvSuccDate;
    TextView tvMyOrder,tvAllist;
    Intent intent;
    SimpleDraweeView svImage;
    /**
     * Dialled by the call icon; filled from the order's contact phone, and empty when no order was
     * passed.
     */
    String phone="";

    private ActivityModel activityOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_pay_result);
        activityOrder = (ActivityModel)getValue4Intent("signtoorder");
        YLog.E("activityOrder",""+ activityOrder);
        setBackButton();
        setTopicName(getResources().getString(R.string.pay_result_title_text));
        initView();
    }

    public void initView(){
        ivBack = (ImageView)findViewById(R.id.iv_act_pay_result_back);
        ivCall = (ImageView)findViewById(R.id.iv_act_pay_result_call);
        svImage = (SimpleDraweeView)findViewById(R.id.sv_act_pay_result_image);
        tvTitle = (TextView)findViewById(R.id.tv_act_pay_result_title);
        tvDate = (TextView)findViewById(R.id.tv_act_pay_result_date);
        tvAddress = (TextView)findViewById(R.id.tv_act_pay_result_address);
        tvPrice = (TextView)findViewById(R.id.tv_pay_result_unit_price);
        tvOrderNo = (TextView)findViewById(R.id.tv_act_pay_result_orderNo);
        tvSuccDate = (TextView)findViewById(R.id.tv_act_pay_result_succTime);

        tvMyOrder = (TextView)findViewById(R.id.tv_pay_result_mine);
        tvAllist = (TextView)findViewById(R.id.tv_pay_result_all);

        ivBack.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        tvMyOrder.setOnClickListener(this);
        tvAllist.setOnClickListener(this);

        fillData();
    }


    public void fillData(){
        // When the intent carried no order, every view keeps its layout text.
        if (activityOrder != null){
            phone = activityOrder.getContact_phone();
            tvTitle.setText(activityOrder.getActivities_titile());
            tvAddress.setText(activityOrder.getActivities_address());

            if (ValidateHelper.isNotEmptyString(activityOrder.getActivities_pic())){
                String path = activityOrder.getActivities_pic();
                loadImage(svImage,path,false);
            }
            String timeStr ="";
            if (ValidateHelper.isNotEmptyString(activityOrder.getActivities_starttime())){
                timeStr = YocavaHelper.stringToString(activityOrder.getActivities_starttime());
            }
            tvDate.setText(timeStr);
            tvOrderNo.setText(activityOrder.getOrder_no());

            String priceStr=activityOrder.getUnit_price();
            // Same price rule as the order screen: "0.0" or the free label show the free label,
            // otherwise the price gets a yen prefix, e.g. "30" becomes "￥30".
            if (priceStr.equals("0.0")||priceStr.equals(getResources().getString(R.string.free_text))||priceStr.equals(""))
                tvPrice.setText(getResources().getString(R.string.free_text));
            else
                tvPrice.setText("￥"+priceStr);

            // The success time shown is the order's upload time as stored, without the formatting
            // used for the start time.
            tvSuccDate.setText(activityOrder.getUploadtime());
        }
    }

    @Override
    public void onBackPressed() {
        backToList();
    }

    /**
     * Passes the order under "paycallback" with "payback" true; FLAG_ACTIVITY_CLEAR_TOP brings an
     * existing MyJoinedActActivity in the back stack to the front with the screens above it
     * cleared, and finish drops this one.
     */
    public void backToList(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("paycallback",activityOrder);
        bundle.putBoolean("payback",true);
        intent = new Intent(ActPayResultActivity.this, MyJoinedActActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_act_pay_result_back) {
            backToList();
        } else if (id == R.id.iv_act_pay_result_call) {
            if (ValidateHelper.isNotEmptyString(phone))
                openPhoneView(phone);
            else
                showHintLoading(getResources().getString(R.string.no_phone_text),false);

        } else if (id == R.id.tv_pay_result_mine) {

            // Same intent and extras as backToList.
            Bundle bundle = new Bundle();
            bundle.putSerializable("paycallback",activityOrder);
            bundle.putBoolean("payback",true);
            intent = new Intent(ActPayResultActivity.this, MyJoinedActActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (id == R.id.tv_pay_result_all) {

            // The empty intent is filled by YocavaHelper.intentHome before being started, and this
            // screen closes.
            intent = new Intent();
            YocavaHelper.intentHome(this,intent);
            startActivity(intent);
            finish();
        }
    }
}
