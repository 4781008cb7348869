/*
 * Edits the full company name with autocomplete suggestions. Each text change updates a counter
 * out of 30 and sends the current text to CompanyCtl as a name search. A non-empty result replaces
 * the suggestion list shown in the dropdown. The confirm button returns the trimmed name under
 * "company" with result code 168, or prompts if it is blank.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyNameAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.IAutoCompleteTextView;

import java.util.ArrayList;

/**
 * Description：公司全称
 */
public class ApplyCompanyNameActivity extends BaseActivity{

    IAutoCompleteTextView etCompanyName;
    TextView tvCount;
    String name = "";

    Intent intent;


    private InputMethodManager imm;

    private CompanyNameAdapter mAdapter;
    private ArrayList<CompanyModel> dataLists=new ArrayList<>();

    /**
     * A single model is reused for every search; only its company name is changed before each
     * request.
     */
    private CompanyModel companyModel = new CompanyModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_company_name);
        setBackButton();
        setTopicName("公司全称");
        setRightShareButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = etCompanyName.getText().toString().trim();
                if(ValidateHelper.isNotEmptyString(name)){
                    intent = getIntent();
                    intent.putExtra("company", name);
                    setResult(168, intent);
                    finish();
                }else{
                    showToast("请填写公司名称");
                }
            }
        }, R.drawable.ic_sure);
        initView();
    }

    public void initView() {

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etCompanyName = (IAutoCompleteTextView) findViewById(R.id.et_apply_company_name);
        tvCount = (TextView)findViewById(R.id.tv_company_name_count);

        // The field starts empty, so the counter starts at zero rather than reading an extra.
        tvCount.setText("0/30");

        etCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                tvCount.setText(etCompanyName.length()+"/30");

                // A search is sent on every keystroke, including when the field has just been
                // cleared.
                doSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Choosing a suggestion only logs its name. The field's own autocomplete behaviour fills
        // in the text.
        etCompanyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                YLog.D(mAdapter.getCompanyName(position));

            }
        });
        mAdapter=new CompanyNameAdapter(this, R.layout.auto_textview_item_layout, dataLists);
        // Suggestions can appear after a single typed character.
        etCompanyName.setThreshold(1);
        etCompanyName.setAdapter(mAdapter);
    }


    private void doSearch(String name){

        companyModel.setCompany_name(name);

        CompanyCtl.getInstance().selectCompanyInfoByCompanyName(companyModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList data) {
                // An empty result leaves the previous suggestions in place instead of clearing
                // them.
                if(ValidateHelper.isNotEmptyCollection(data)){
                    dataLists.clear();
                    dataLists.addAll(data);
                    mAdapter.setData(dataLists);
                }
            }

            // Failed searches are ignored and the current suggestions stay.
            @Override
            public void onFailure(ErrorMdel errorMdel) {

            }
        });

    }
}
