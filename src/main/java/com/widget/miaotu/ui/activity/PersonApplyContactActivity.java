/*
 * Edits four contact values (phone, email, WeChat and QQ), each in TextActivity. A tap on any row
 * or button first copies the trimmed text of all four TextViews into the string fields through
 * initData. A row tap then starts TextActivity with a title, the current value and a flag, under
 * request code 300, 400, 401 or 402. onActivityResult writes the returned "textContent" into the
 * TextView chosen by resultCode, so TextActivity must send back that same number as its result
 * code. The post button checks connectivity and then checks the phone value, showing a hint when
 * it is empty or badly formed.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class PersonApplyContactActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rlPhone;
    RelativeLayout rlEmail;
    RelativeLayout rlWechat;
    RelativeLayout rlQQ;
    TextView tvPhone;
    TextView tvEmail;
    TextView tvWechat;
    TextView tvQQ;
    Button btSave;
    Intent intent;
    /**
     * Refreshed from the TextViews by initData at the start of every click, so they always match
     * what is on screen when used.
     */
    String phone = "";
    String email = "";
    String wechat = "";
    String qq = "";
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_person_apply_contact);
        setBackButton();
        setTopicName("联系方式");
        initView();
    }

    public void initView() {
        tvPhone = (TextView) findViewById(R.id.tv_person_apply_phone);
        tvEmail = (TextView) findViewById(R.id.tv_person_apply_email);
        tvWechat = (TextView) findViewById(R.id.tv_person_apply_wechat);
        tvQQ = (TextView) findViewById(R.id.tv_person_apply_QQ);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_person_apply_phone);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_person_apply_email);
        rlWechat = (RelativeLayout) findViewById(R.id.rl_person_apply_wechat);
        rlQQ = (RelativeLayout) findViewById(R.id.rl_person_apply_QQ);
        btSave = (Button) findViewById(R.id.bt_person_apply_contact_post);
        rlPhone.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        rlQQ.setOnClickListener(this);
        btSave.setOnClickListener(this);
    }

    /**
     * Reads the displayed text rather than the values set in onActivityResult; those values are
     * what both the TextActivity extras and saveContact use.
     */
    public void initData() {
        phone = tvPhone.getText().toString().trim();
        email = tvEmail.getText().toString().trim();
        wechat = tvWechat.getText().toString().trim();
        qq = tvQQ.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        // Runs before the id checks so the extras and the phone check both see the current text.
        initData();
        int id = view.getId();
        if (id == R.id.rl_person_apply_phone) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电话");
            intent.putExtra("content", phone);
            intent.putExtra("flag", "phone");
            startActivityForResult(intent, 300);
        } else if (id == R.id.rl_person_apply_email) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电子邮件");
            intent.putExtra("content", email);
            intent.putExtra("flag", "email");
            startActivityForResult(intent, 400);
        } else if (id == R.id.rl_person_apply_wechat) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "微信/公众号");
            intent.putExtra("content", wechat);
            intent.putExtra("flag", "wechat");
            startActivityForResult(intent, 401);
        } else if (id == R.id.rl_person_apply_QQ) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "QQ");
            intent.putExtra("content", qq);
            intent.putExtra("flag", "qq");
            startActivityForResult(intent, 402);
        } else if (id == R.id.bt_person_apply_contact_post) {
            if (MethordUtil.isNetworkConnected(this))
                saveContact();
            else
                showToast("网络连接失败，请检查网络");
        }
    }

    public void saveContact() {
        // An empty phone shows "not filled"; a non-empty one is checked by isMobileNO, and only a
        // failing number shows the format hint.
        if (ValidateHelper.isNotEmptyString(phone)) {
            if (!ValidateHelper.isMobileNO(phone))
                showHintLoading("手机格式不正确", false);
        } else {
            showHintLoading("手机未填写", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent or missing extras leaves every field unchanged.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                content = (String) bundle.get("textContent");
                // Branches on resultCode, not requestCode; the four cases reuse the same numbers
                // as the request codes sent in onClick.
                switch (resultCode) {
                    case 300:
                        // Only the TextView is updated here; the phone field picks up the new text
                        // through initData on the next click.
                        tvPhone.setText(content);

                        break;
                    case 400:
                        tvEmail.setText(content);
                        email = content;
                        break;
                    case 401:
                        tvWechat.setText(content);
                        wechat = content;
                        break;
                    case 402:
                        tvQQ.setText(content);
                        qq = content;
                        break;
                }
            }
        }
    }
}
