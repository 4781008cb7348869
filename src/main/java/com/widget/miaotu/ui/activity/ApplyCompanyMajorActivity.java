/*
 * Edits the main-business text, prefilled from the "cmajor" extra, with a live character counter
 * out of 50. The confirm button returns the trimmed text under "cmajor" with result code 166, or
 * shows a prompt if it is blank.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * Description：主营项目
 */

public class ApplyCompanyMajorActivity extends BaseActivity {

    EditText etCompanyMajor;
    TextView tvCount;


    String major = "";

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_apply_company_major);
        // Expects a "cmajor" string extra; it seeds both the field and the counter in initView.
        major = getIntent().getStringExtra("cmajor").toString();
        setBackButton();
        setTopicName("主营项目");
        setRightShareButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so a field holding only spaces counts as empty and is rejected.
                major = etCompanyMajor.getText().toString().trim();
                if(ValidateHelper.isNotEmptyString(major)){
                    intent = getIntent();
                    intent.putExtra("cmajor", major);
                    setResult(166, intent);
                    finish();
                }else{
                    showToast("请输入主营项目");
                }
            }
        }, R.drawable.ic_sure);
        initView();
    }

    public void initView() {

        etCompanyMajor = (EditText) findViewById(R.id.et_apply_company_major);
        tvCount = (TextView)findViewById(R.id.tv_company_major_count);

        etCompanyMajor.setText(major);
        // The counter starts from the prefilled text's length, e.g. a 12-character value shows
        // "12/50".
        tvCount.setText(major.length()+"/50");

        etCompanyMajor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the length from the field itself after each change, so pastes and
                // deletions are counted too.
                tvCount.setText(etCompanyMajor.length()+"/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


}
