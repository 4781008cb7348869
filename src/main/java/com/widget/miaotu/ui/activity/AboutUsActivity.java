/*
 * Builds the about screen: sets a title formatted with the app name, then picks title text,
 * description and logo by comparing the running package name, shows the version name, and makes
 * the call label dial a fixed number.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.YocavaHelper;

public class AboutUsActivity  extends BaseActivity  {
    TextView tv_title,tvVersion,tvCall,tv_about_des;
    private ImageView iv_about_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_about_us);
        setBackButton();
        setTopicName(String.format(getResources().getString(R.string.my_setting_about_text),getResources().getString(R.string.app_name)));

        initView();
    }

    public void initView(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        // Only two package names set this title; any other package keeps whatever text the layout
        // gives tv_title.
        if (getPackageName().equals("com.widget.yiliang")){
            tv_title.setText(getResources().getString(R.string.share_y_title));
        }
        else if(getPackageName().equals("com.widget.mitaotu")){
            tv_title.setText(getResources().getString(R.string.share_title));
        }
        iv_about_icon = (ImageView)findViewById(R.id.iv_about_icon);
        tvVersion = (TextView)findViewById(R.id.tv_about_version);
        tv_about_des = (TextView)findViewById(R.id.tv_about_des);

        // A separate pair of package checks chooses the description and logo; an unmatched package
        // leaves both as the layout defines them.
        if(getPackageName().equals("com.widget.zhongmiaohui")){
            tv_about_des.setText(getResources().getString(R.string.about_miaotu_des));
            iv_about_icon.setImageResource(R.drawable.miaotu_logo);
        }
        else if(getPackageName().equals("com.widget.yiliang")){
            tv_about_des.setText(getResources().getString(R.string.about_yiliang_des));
            iv_about_icon.setImageResource(R.drawable.yiliang_logo);
        }
        tvCall = (TextView)findViewById(R.id.tv_about_call);
        // If the version lookup throws, the stack trace is printed and the version label keeps its
        // layout text.
        try {
            tvVersion.setText(""+ YocavaHelper.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openPhoneView("4000000000");
            }
        });
    }
}
