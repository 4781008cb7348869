/*
 * Binds a phone number to the logged-in user in a dialog-styled screen. The "get code" button
 * validates the phone and requests an SMS code through getCode, then starts a 60-second countdown
 * that locks the button. The confirm button re-validates the phone, checks that a code was entered
 * and sends the user id, phone and code; on success the screen closes. A single CodeMdel and a
 * single ModifyPassModel are reused for every request.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ModifyPassModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * alert绑定手机的对话框
 *
 */

public class AlertBandPhoneDialog extends BaseActivity implements View.OnClickListener {


    private EditText etPhone;
    private EditText etCode;
    private Button btnBack;
    private Button btLogin;
    private Button btnSure;
    private ImageView iv_top;
    private String phone = "";
    private String code = "";
    /**
     * A single countdown instance is reused for every code request and cancelled in onDestroy.
     */
    private CodeCountDownTimer time;
    /**
     * Kept across requests, so the SMS type it carries grows with each code request made on this
     * screen.
     */
    private CodeMdel codeMdel = new CodeMdel();
    ModifyPassModel modifyPassModel = new ModifyPassModel();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.pop_login_dialog);
        hideBaseTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so that its callbacks stop updating the button once the screen is
        // gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    public void initView() {
        // The countdown runs for 60000 ms and ticks every 1000 ms, which gives about 60 one-second
        // updates.
        time = new CodeCountDownTimer(60000,1000);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        // Two package names select different header images; any other package keeps the layout's
        // default image.
        if(getPackageName().equals("com.widget.yiliang")){
            iv_top.setImageResource(R.drawable.bg_login_top_y);
        }else if(getPackageName().equals("com.widget.mitaotu")){
            iv_top.setImageResource(R.drawable.bg_login_top);
        }

        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etCode= (EditText) findViewById(R.id.et_login_pass);
        btLogin = (Button) findViewById(R.id.bt_login);
        btnBack = (Button) findViewById(R.id.btn_phone_back);
        btnSure = (Button) findViewById(R.id.btn_phone_sure);

        btLogin.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            // The countdown starts only when the phone is valid, which is also the only case in
            // which a code request has been sent.
            if(checkPhoneFormat()) {
                time.start();
            }
        } else if (id == R.id.btn_phone_back) {
            this.finish();
        } else if (id == R.id.btn_phone_sure) {
            fromCompletInfo();
        }
    }



    private void fromCompletInfo() {
        // The phone is re-read here, so the number submitted is whatever the field holds now,
        // which may differ from the number the code was sent to.
        code = etCode.getText().toString();
        phone = etPhone.getText().toString();

        // Checks run in a fixed order: the phone must be non-empty, then a valid mobile number,
        // then the code must be non-empty. The first failure shows a toast and nothing is sent.
        modifyPassModel.setUser_id(UserCtl.getInstance().getUserId());
        if(ValidateHelper.isNotEmptyString(phone)) {
            if(ValidateHelper.isMobileNO(phone)) {
                modifyPassModel.setPhone(phone);
                if(ValidateHelper.isNotEmptyString(code)) {
                    modifyPassModel.setCode(code);
                    UserCtl.getInstance().setBandPhone(modifyPassModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {

                            showToast("绑定手机号成功");
                            AlertBandPhoneDialog.this.finish();
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                           // On failure the error toast is shown and the screen stays open so the
                           // user can retry.
                           Command.errorNoByShowToast(error,AlertBandPhoneDialog.this);
                        }
                    });
                }else{
                    showToast("请输入验证码！");
                }
            }else{
                showToast("错误的手机格式！");
            }

        }else{
            showToast("手机号不能为空！");
        }
    }



    private boolean checkPhoneFormat() {
         // Returns true only for a non-empty, correctly formatted phone. In that case the code
         // request is issued before the method returns.
         boolean isCanGetCode = false;
        phone = etPhone.getText().toString();
        if (ValidateHelper.isNotEmptyString(phone)) {
            if(ValidateHelper.isMobileNO(phone)) {
                codeMdel.setPhone(phone);
                isCanGetCode = true;
                getCode();
            }else{
                showToast("错误的手机格式！");
            }
        }else {
            showToast("手机号不能为空！");
        }

        return isCanGetCode;
    }

    private void getCode() {
        // Each request increments the stored SMS type by one and fixes the validation type at 2.
        codeMdel.setSmsType(codeMdel.getSmsType() + 1);
        codeMdel.setValidateType(2);
        // A failed request shows an error toast; the countdown runs either way.
        UserCtl.getInstance().getVCode(codeMdel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, AlertBandPhoneDialog.this);
            }
        });
    }

    /**
     * Disables the "get code" button while counting down and re-enables it when the countdown
     * ends.
     */
    class CodeCountDownTimer extends CountDownTimer {


        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btLogin.setEnabled(false);
            // Shows the whole seconds remaining. For example, 59000 ms divided by 1000 gives
            // "59s". Disabling the button on every tick keeps it locked for the whole countdown.
            btLogin.setText(millisUntilFinished/1000 + "s");
        }

        @Override
        public void onFinish() {
            // At the end the button is unlocked again and relabelled "重新获取" so that another code
            // can be requested.
            btLogin.setEnabled(true);
            btLogin.setText("重新获取");
        }
    }


}
