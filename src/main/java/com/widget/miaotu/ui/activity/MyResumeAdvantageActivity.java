/*
 * Edits the user's advantage text for a resume: the starting text comes from the "advantage"
 * intent value, and a counter shows how many of 150 characters remain. The confirm button in the
 * title bar trims the text. If anything is left, it returns the text under the same key with
 * result code 206 and closes; otherwise it shows a toast and stays open.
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
 * 我的优势
 */
public class MyResumeAdvantageActivity extends BaseActivity {



    private EditText editText;
    private TextView tvCount;

    Intent intent;
    String etContent="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_resume_advantage);

        setBackButton();
        setTopicName("我的优势");
        // Read before initView, which copies this value into the edit box.
        etContent = (String) getValue4Intent("advantage");

        setRightShareButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                etContent = editText.getText().toString().trim();
                if (ValidateHelper.isNotEmptyString(etContent)) {

                    // The launching intent is reused as the result, so its other extras are
                    // returned as well.
                    intent = getIntent();

                    intent.putExtra("advantage", etContent);

                    setResult(206, intent);

                    finish();

                } else
                {
                    showToast("请填写您的优势");

                }



            }
        }, R.drawable.ic_sure);
        initView();


    }

    public  void initView() {

        editText=(EditText) findViewById(R.id.et_resume_advantage);
        tvCount=(TextView) findViewById(R.id.tv_resume_count);

        editText.setText(etContent);
        // The remaining count is 150 minus the current length; for example, 40 characters shows
        // 110.
        tvCount.setText("" + (150 - editText.length()));

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Recomputed on every edit, so the counter follows both typing and deleting.
                tvCount.setText("" + (150 - editText.length()));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }



            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });


    }

}
