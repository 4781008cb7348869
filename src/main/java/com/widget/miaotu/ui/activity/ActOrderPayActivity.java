/*
 * Shows a signed-up activity order passed in the intent under "signtoorder", lets the user pick
 * WeChat or Alipay, and starts payment through PayManager. onCreate reads the order, initView
 * binds views and listeners, fillData fills them, and the pay SDK is initialised last. Payment
 * callbacks post message codes to mHandler, which restores the pay button and then either opens
 * ActPayResultActivity with the order marked paid or shows a toast. The pay button is disabled
 * while a payment is in flight and re-enabled by onResume or by any handler message.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beecloud.entity.BCPayResult;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.pay.PayManager;
import com.widget.miaotu.pay.PayResultListener;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

public class ActOrderPayActivity extends BaseActivity implements View.OnClickListener{

    ImageView ivBack,ivCall;
    SimpleDraweeView ivImage;
    Intent intent;
    LinearLayout llPayBottom,llSignSuccess,llPaySuccess,llCompanyJob,llNamePhone;
    TextView tvOrderNo,tvTitle,tvDate,tvPrice,tvPerson,tvPhone,tvCompany,tvJob,tvEmail;
    TextView tvAddress,tvTotalPrice;
    CheckBox cbWechat,cbAliPay;
    Button btSure;
    RelativeLayout rlAliPay,rlWechat;
    boolean isPay=false;
    /**
     * This instance is replaced in onCreate by the intent's "signtoorder" value; if that is null,
     * fillData leaves every view unfilled.
     */
    ActivityModel activityOrder=new ActivityModel();
    /**
     * Number dialled by the call icon, filled from the order's contact phone in fillData; it stays
     * empty when there is no order.
     */
    String phone="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_order_pay);
        activityOrder = (ActivityModel)getValue4Intent("signtoorder");
        isPay = getIntent().getBooleanExtra("pay",false);
        setBackButton();
        setTopicName(getResources().getString(R.string.confirm_an_order_title_text));
        initView();

        PayManager.initPaySdk(this);
    }

    public void initView(){
        ivBack = (ImageView)findViewById(R.id.iv_act_order_pay_back);
        ivCall = (ImageView)findViewById(R.id.iv_act_order_pay_call);
        ivImage = (SimpleDraweeView)findViewById(R.id.sv_act_order_pay_image);
        llPayBottom = (LinearLayout)findViewById(R.id.ll_order_pay_bottom);

        rlWechat = (RelativeLayout)findViewById(R.id.rl_order_wechat);
        rlAliPay = (RelativeLayout)findViewById(R.id.rl_order_alipay);

        llCompanyJob = (LinearLayout)findViewById(R.id.ll_company_job);
        llNamePhone = (LinearLayout)findViewById(R.id.ll_name_phone);


        tvTitle = (TextView)findViewById(R.id.tv_act_order_title);
        tvAddress = (TextView)findViewById(R.id.tv_act_order_address);
        tvDate = (TextView)findViewById(R.id.tv_act_order_date);
        tvPrice = (TextView)findViewById(R.id.tv_order_unit_price);
        tvTotalPrice = (TextView)findViewById(R.id.tv_order_total_price);
        tvPerson = (TextView)findViewById(R.id.tv_act_order_pay_person);
        tvPhone = (TextView)findViewById(R.id.tv_act_order_pay_phone);
        tvCompany = (TextView)findViewById(R.id.tv_act_order_pay_company);
        tvJob = (TextView)findViewById(R.id.tv_act_order_pay_position);


        cbWechat = (CheckBox)findViewById(R.id.cb_order_pay_wechat);
        cbAliPay = (CheckBox)findViewById(R.id.cb_order_pay_alipay);

        btSure = (Button)findViewById(R.id.bt_order_pay_sure);

        ivBack.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        btSure.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);

        // These two listeners keep the boxes exclusive: checking one unchecks the other, but
        // unchecking one never checks the other, so both can end up unchecked.
        cbWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbWechat.isChecked())
                    cbAliPay.setChecked(false);
            }
        });

        cbAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbAliPay.isChecked())
                    cbWechat.setChecked(false);
            }
        });


        fillData();
    }

    /**
     * Set in fillData when the matching order field is empty; a whole row is hidden only when both
     * of its fields are empty.
     */
    boolean nameEmpty= false,phoneEmpty = false,companyEmpty = false,jobEmpty = false;

    public void fillData(){

        if (activityOrder != null){
            // The call icon uses getContact_phone, while the phone shown below comes from
            // getContacts_phone.
            phone = activityOrder.getContact_phone();

            if (ValidateHelper.isNotEmptyString(activityOrder.getActivities_pic())){
                String path = activityOrder.getActivities_pic();
                loadImage(ivImage,path,false);
            }
            tvTitle.setText(activityOrder.getActivities_titile());
            tvAddress.setText(activityOrder.getActivities_address());
            String timeStr ="";
            if (ValidateHelper.isNotEmptyString(activityOrder.getActivities_starttime())){
                timeStr = YocavaHelper.stringToString(activityOrder.getActivities_starttime());
            }
            tvDate.setText(timeStr);

            if (ValidateHelper.isEmptyString(activityOrder.getContacts_people())){
                nameEmpty = true;
                tvPerson.setVisibility(View.GONE);
            }
            else
                tvPerson.setText("报名人：    "+activityOrder.getContacts_people());

            if (ValidateHelper.isEmptyString(activityOrder.getContacts_phone())){
                phoneEmpty = true;
                tvPhone.setVisibility(View.GONE);
            }

            else
                tvPhone.setText(activityOrder.getContacts_phone());

            // Example: no name but a phone hides only tvPerson; no name and no phone hide the
            // whole name-phone row.
            if (nameEmpty&phoneEmpty)
                llNamePhone.setVisibility(View.GONE);

            if (ValidateHelper.isEmptyString(activityOrder.getCompany_name())){
                companyEmpty=true;
                tvCompany.setVisibility(View.GONE);
            }
            else{
                tvCompany.setText(activityOrder.getCompany_name());
            }
            if(ValidateHelper.isEmptyString(activityOrder.getJob())){
                jobEmpty = true;
                tvJob.setVisibility(View.GONE);
            }
            else{
                tvJob.setText(activityOrder.getJob());
            }

            if (companyEmpty&jobEmpty)
                llCompanyJob.setVisibility(View.GONE);

            if (ValidateHelper.isNotEmptyString(activityOrder.getUnit_price())){
                String priceStr=activityOrder.getUnit_price();
                // A unit price of "0.0" or equal to the free label shows the free label; anything
                // else gets a yen prefix, e.g. "50" shows "￥50".
                if (priceStr.equals("0.0")||priceStr.equals(getResources().getString(R.string.free_text))||priceStr.equals(""))
                    tvPrice.setText(getResources().getString(R.string.free_text));
                else
                    tvPrice.setText("￥"+priceStr);
                // The total always shows the raw price with the prefix, so a "0.0" price shows the
                // free label above and "￥0.0" here.
                tvTotalPrice.setText("￥"+priceStr);
            }
            else{
                tvPrice.setText("");
                tvTotalPrice.setText("");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restoring the button here re-enables payment whenever this screen comes back to the
        // foreground.
        btSure.setClickable(true);
        btSure.setText(getResources().getString(R.string.confirm_pay_text));

    }

    /**
     * Message codes that the payment callbacks send to mHandler, one per result kind.
     */
    private final int PAYSUCCESS = 11;
    private final int PAYCANCEL = 22;
    private final int PAYFAIL = 33;
    private final int PAYUNKONW = 44;

    /**
     * Created with the activity on the main thread, so results are handled on that thread's
     * looper; each message first resets the pay button, so every outcome lets the user try again.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            btSure.setClickable(true);
            btSure.setText(getResources().getString(R.string.confirm_pay_text));
            switch (msg.what) {
                case PAYSUCCESS:
                    // On success the order is marked with status 1 and passed on with "pay" false;
                    // finish removes this screen so going back from the result does not return
                    // here.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("pay",false);
                    activityOrder.setOrder_status(1);
                    bundle.putSerializable("signtoorder",activityOrder);
                    startActivityByClass(ActPayResultActivity.class,bundle);
                    YLog.E("activityOrder",""+activityOrder);
                    finish();
                    break;
                case PAYCANCEL:
                    ToastUtil.showLongToast(getResources().getString(R.string.cancel_pay_text));
                    break;
                case PAYFAIL:
                    ToastUtil.showLongToast(getResources().getString(R.string.pay_fail_text));
                    break;
                // An unknown result gets the same failure toast as a failed payment.
                case PAYUNKONW:
                    ToastUtil.showLongToast(getResources().getString(R.string.pay_fail_text));
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_act_order_pay_back) {
            finish();
        } else if (id == R.id.iv_act_order_pay_call) {
            if (ValidateHelper.isNotEmptyString(phone))
                openPhoneView(phone);
            else
                showHintLoading(getResources().getString(R.string.no_phone_text), false);

        } else if (id == R.id.bt_order_pay_sure) {
            // Disabling the button before calling PayManager stops a second tap from starting
            // another payment while one is pending.
            btSure.setClickable(false);
            btSure.setText(getResources().getString(R.string.pay_jump_text));
            // 1 = WeChat, 2 = Alipay
            int payChannel =1;
            // WeChat is the default: channel 2 is used only when Alipay is checked and WeChat is
            // not, so with neither box checked the order is paid by WeChat.
            if (!cbWechat.isChecked() && cbAliPay.isChecked()){
                payChannel = 2;
            }
            // Each callback only posts a code to mHandler; the UI work happens in handleMessage.
            PayManager.getInstance().payOrderByChannel(this, payChannel, activityOrder, new PayResultListener() {
                @Override
                public void onSuccess(BCPayResult bcPayResult) {
                    mHandler.sendEmptyMessage(PAYSUCCESS);
                }

                @Override
                public void onCancel(BCPayResult bcPayResult) {
                    mHandler.sendEmptyMessage(PAYCANCEL);
                }

                @Override
                public void onFail(BCPayResult bcPayResult) {
                    mHandler.sendEmptyMessage(PAYFAIL);
                }

                @Override
                public void onUnknown(BCPayResult bcPayResult) {
                    mHandler.sendEmptyMessage(PAYUNKONW);
                }
            });
        } else if (id == R.id.rl_order_wechat) {
            // Tapping a row selects its channel explicitly, setting both boxes rather than relying
            // on the checkbox listeners.
            cbWechat.setChecked(true);
            cbAliPay.setChecked(false);
        } else if (id == R.id.rl_order_alipay) {
            cbWechat.setChecked(false);
            cbAliPay.setChecked(true);
        }
    }
}
