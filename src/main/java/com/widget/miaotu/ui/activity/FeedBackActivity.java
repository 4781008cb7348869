/*
 * Collects a feedback text and an optional mobile number, checks them when the submit button is
 * tapped, and sends them through UserCtl along with the current user's id. A tap runs onClick,
 * then a network check, then getData. getData fills the shared model one field at a time and stops
 * at the first invalid input with a toast, so no request is sent in that case. The outcome of the
 * request is reported on screen: success through showHintLoadingAnd, failure through a toast.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.FeedBackModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;//反馈内容
    private EditText etPhone;//联系方式
    private Button btPost;//提交
    /**
     * One model instance is reused for every submit; a phone set by an earlier tap is cleared
     * when a later tap leaves the phone field blank.
     */
    FeedBackModel feedBackModel = new FeedBackModel();
    /**
     * Caches of the last values read by getData; each call overwrites them, and nothing else reads
     * them.
     */
    int uid;
    String phone;
    String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_feed_back);
        setBackButton();
        setTopicName("意见反馈");
        initView();
    }

    public void initView() {
        etContent = (EditText) findViewById(R.id.et_feedback_content);
        etPhone = (EditText) findViewById(R.id.et_feedback_phone);
        btPost = (Button) findViewById(R.id.bt_feedback_post);
        btPost.setOnClickListener(this);
    }

    /**
     * The phone is checked before the content, so a malformed phone is reported even when the
     * content is also empty. The user id is written to the model before any check.
     */
    public void getData(){
       uid =UserCtl.getInstance().getUserId();
        feedBackModel.setUser_id(uid);
        phone = etPhone.getText().toString().trim();
        // An empty phone clears the model's phone; only a non-empty one is format-checked.
        if (ValidateHelper.isNotEmptyString(phone)){
            if (ValidateHelper.isMobileNO(phone)){
                feedBackModel.setPhone(phone);
            }else {
                showToast("错误的手机格式");
                return;
            }
        }else {
            feedBackModel.setPhone(null);
        }
        content = etContent.getText().toString().trim();
        if (ValidateHelper.isNotEmptyString(content)){
            feedBackModel.setFeed_back_content(content);
        }else{
            showToast("请填写反馈意见");
            return;
        }
            // Reached only when the phone is empty or a valid mobile number and the content is
            // non-blank after trimming.
            UserCtl.getInstance().userFeedBack(feedBackModel, new ResponseListener() {
                @Override
                public void onSuccess() {

                    showHintLoadingAnd("意见提交成功", FeedBackActivity.this);

                }

                @Override
                public void onFailure(ErrorMdel error) {
                    showToast("意见提交失败");
                }
            });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_feedback_post) {
                // Without a connection getData never runs, so the fields are not read and no
                // request is made.
                if (MethordUtil.isNetworkConnected(this)){
                    getData();
                }else{
                    showToast("网络连接失败，请检查网络");
                }
        }

    }
}
