/*
 * Entry screen with an empty layout: unless UserCtl reports a first launch, it builds the home
 * intent through YocavaHelper and starts it. On a first launch it does nothing more, and it never
 * finishes itself.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.YocavaHelper;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.view_null);
        initView();
        checkLogin();
    }

    private void initView() {
    }

    private void checkLogin() {
        // The helper fills in the intent's target before it is started.
        if (!UserCtl.getInstance().isFirst()) {
            Intent intent = new Intent();
            YocavaHelper.intentHome(this, intent);
            startActivity(intent);
        }
    }
}
