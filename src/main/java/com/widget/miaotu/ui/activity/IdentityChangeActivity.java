/*
 * Identity-switch screen with its own back icon in place of the base title bar. Choosing either
 * option in the radio group, or tapping back, just closes the screen. Nothing is saved or returned
 * here.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.views.NavRadioButton;

/***
 * 切换身份页
 */
public class IdentityChangeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    ImageView ivBack;
    RadioGroup rgIdentiyChange;
    NavRadioButton raFindCar;
    NavRadioButton raFindGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_identity_change);
        // The layout supplies its own back icon, handled in onClick, so the shared title bar is
        // hidden.
        hideBaseTitleBar();
        initView();
    }
    public void initView(){
        ivBack= (ImageView) findViewById(R.id.iv_identity_change_back);
        rgIdentiyChange= (RadioGroup) findViewById(R.id.rg_identity_change);
        raFindCar= (NavRadioButton) findViewById(R.id.rb_identity_change_car);
        raFindGoods= (NavRadioButton) findViewById(R.id.rb_identity_change_goods);
        rgIdentiyChange.setOnCheckedChangeListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.rb_identity_change_car) {
            finish();
        } else if (i == R.id.rb_identity_change_goods) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_identity_change_back) {
            finish();
        }
    }
}
