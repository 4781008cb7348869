/*
 * Settings screen of the personal centre. It routes taps on its rows to password change, feedback,
 * about, profile editing, identity switching and logout, and shows the user's identity label. The
 * layout is adjusted by the app's package name, so one code base serves two branded builds. The
 * User received under the "UserInfo" intent extra is only forwarded to the profile screen, and the
 * identity label is read from UserCtl both at creation and on every resume.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.ModifyPassPopup;

/**
 * 模块：个人中心
 * 功能：个人中心设置
 */

public class MySettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Created on first use and reused on later taps.
     */
    private ModifyPassPopup modifyPassPopWindow;
    private TextView btExit;
    /**
     * Reused for each navigation in onClick; the logout dialog builds its own local Intent
     * instead.
     */
    private Intent intent;

    private LinearLayout llModifyPass, llSuggestion, llClear, llAboutus,llIdentity;

    //个人信息布局
    private TextView tvInfo, tvUpdate, tvIdentity,tv_about;

    User user = new User();
    /**
     * Identity code read from UserCtl. 0 shows no label, while 1 and 2 show the
     * my_setting_job_seeker and my_setting_recruiters strings.
     */
    int identity_flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_my_setting);

        setBackButton();
        setTopicName(getResources().getString(R.string.my_setting_title_text));

        initView();
    }

    public void initView() {
        llIdentity = (LinearLayout) findViewById(R.id.ll_set_change_identity);
        tvIdentity = (TextView) findViewById(R.id.tv_my_setting_identity);
        tv_about = (TextView) findViewById(R.id.tv_about);
        
        //根据不同包名显示不同界面
        if (getPackageName().equals("com.widget.zhongmiaohui")) {
            Drawable drawable1 = getResources().getDrawable(R.drawable.ic_seting_about_miaotu);
            tv_about.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            llIdentity.setVisibility(View.VISIBLE);
        } else if (getPackageName().equals("com.widget.yiliang")) {
            Drawable drawable1 = getResources().getDrawable(R.drawable.ic_seting_about_yiliang);
            tv_about.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            llIdentity.setVisibility(View.GONE);
        }
        // The about label is filled with the app_name string through the placeholder in
        // my_setting_about_text, so each build shows its own name.
        tv_about.setText(String.format(getResources().getString(R.string.my_setting_about_text), getResources().getString(R.string.app_name)));

        // Kept only to forward to PersonCardApplyActivity; the cast assumes the extra holds a
        // User.
        user = (User) getValue4Intent("UserInfo");
        llModifyPass = (LinearLayout) findViewById(R.id.ll_set_modifypass);
        llSuggestion = (LinearLayout) findViewById(R.id.ll_set_suggestion);
        llClear = (LinearLayout) findViewById(R.id.ll_set_clear);
        llAboutus = (LinearLayout) findViewById(R.id.ll_set_aboutus);
        btExit = (TextView) findViewById(R.id.bt_set_exit);
        tvInfo = (TextView) findViewById(R.id.tv_set_userinfo);
        tvUpdate = (TextView) findViewById(R.id.tv_set_updatepass);

        tvInfo.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        llModifyPass.setOnClickListener(this);
        llSuggestion.setOnClickListener(this);
        llClear.setOnClickListener(this);
        llAboutus.setOnClickListener(this);
        btExit.setOnClickListener(this);
        llIdentity.setOnClickListener(this);

        setData();
    }

    /**
     * 根据身份标记显示不同的身份名称
     */
    public void setData(){
        identity_flag = UserCtl.getInstance().getIdentityFlag();
        // Values other than 0, 1 and 2 leave the previous label text in place.
        if (identity_flag == 0) {
            tvIdentity.setText("");
        }  else if (identity_flag == 1) {
            tvIdentity.setText(getResources().getString(R.string.my_setting_job_seeker));
        } else if (identity_flag == 2) {
            tvIdentity.setText(getResources().getString(R.string.my_setting_recruiters));
        }
    }

    /**
     * 修改密码弹框
     * @param v 点击的View的对象
     */
    private void showModifyWindow(View v) {
        // measureScreen runs once, when the popup is built. Later calls only show the existing
        // instance anchored to the tapped view.
        if (modifyPassPopWindow == null) {
            modifyPassPopWindow = new ModifyPassPopup(this);
            modifyPassPopWindow.measureScreen();
        }
        modifyPassPopWindow.showModifyPass(v, 0);
    }


    @Override
    public void onClick(View v) {

        int vId = v.getId();
        // Branches compare view ids, so each view given this listener in initView needs a matching
        // branch here, or its tap does nothing.
        if (vId == R.id.ll_set_modifypass) {
            // 弹出修改密码
            showModifyWindow(v);

        } else if (vId == R.id.ll_set_suggestion) {
            // 意见反馈
            intent = new Intent(MySettingActivity.this, FeedBackActivity.class);
            startActivity(intent);

        } else if (vId == R.id.ll_set_clear) {
            // 清除缓存
            showHintLoading(getResources().getString(R.string.common_hint9_text), true);
        } else if (vId == R.id.ll_set_aboutus) {
            // 关于我们
            intent = new Intent(MySettingActivity.this, AboutUsActivity.class);
            startActivity(intent);
        } else if (vId == R.id.bt_set_exit) {
            // 弹出退出登录
            showAlertDialog();
        } else if (vId == R.id.tv_set_userinfo) {
            // 我的信息
            if (isCheckLogin()) {
                // Only this entry is gated by isCheckLogin; the other rows open their screens
                // without it.
                intent = new Intent(MySettingActivity.this, PersonCardApplyActivity.class);
                intent.putExtra("is_complete_info", true);
                //发送用户信息至下个页面
                Bundle bundle = new Bundle();
                // The user is passed as a Serializable under the same "UserInfo" key this screen
                // read it from.
                bundle.putSerializable("UserInfo", user);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (vId == R.id.tv_set_updatepass) {
            // 修改密码
            intent = new Intent(MySettingActivity.this, RegisterActivity.class);
            // The register screen is reused in "forget" mode for password change, separate from
            // the popup opened by the modify-pass row.
            intent.putExtra("flag", "forget");
            startActivity(intent);
        } else if (vId == R.id.ll_set_change_identity) {
            intent = new Intent(this, JobRecruitChangeActivity.class);
            intent.putExtra("index",2);
            startActivity(intent);
        }
    }
    /**
     * 退出登录弹框
     */
    public void showAlertDialog() {
        ExitDialog.Builder builder = new ExitDialog.Builder(MySettingActivity.this);
        builder.setMessage(getResources().getString(R.string.common_hint10_text));
        builder.setTitle(getResources().getString(R.string.my_setting_log_out));
        builder.setPositiveButton(getResources().getString(R.string.dl_ok), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The session is cleared before the login screen starts. The extras mark the start
                // as coming from a logout, and finish removes this settings screen from the back
                // stack.
                UserCtl.getInstance().loginOut();
                Intent intent = new Intent(MySettingActivity.this, LoginActivity.class);
                intent.putExtra("isMyself", false);
                intent.putExtra("isloginout", true);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dl_cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the label is set twice on first show. On later
        // resumes it picks up an identity changed on another screen, such as
        // JobRecruitChangeActivity.
        setData();
    }
}
