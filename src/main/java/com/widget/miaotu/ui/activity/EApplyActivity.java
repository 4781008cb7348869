/*
 * Shows the contacts-cloud-details layout with a back button and the title 我的收藏; initView binds
 * nothing.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class EApplyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_contacts_cloud_details);
        setBackButton();
        setTopicName("我的收藏");
        initView();
    }

    public void initView() {
    }
}
