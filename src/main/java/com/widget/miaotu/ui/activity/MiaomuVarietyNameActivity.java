/*
 * Screen for typing a full company name, with server-backed suggestions. Each text change updates
 * the length counter against 30 and sends the current text as a company-name query; a non-empty
 * result replaces the suggestion list shown by the auto-complete field. The right-hand button
 * returns the trimmed text to the caller under the extra "company" with result code 168 and closes
 * the screen. Picking a suggestion only logs its name.
 */
package com.widget.miaotu.ui.activity;

import android.app.Activity;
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
 * 公司全称填写界面
 * 
 */
public class MiaomuVarietyNameActivity extends BaseActivity {
	// 公司名称输入框
	IAutoCompleteTextView etCompanyName;
	/**
	 * Refreshed from the input each time the confirm button is pressed.
	 */
	String name = "";
	// 公司名称字数显示
	TextView tvCount;
	// 键盘管理器
	private InputMethodManager imm;
	Intent intent;
	// 自动填充的公司名称适配器 和搜索到公司的集合
	private CompanyNameAdapter mAdapter;
	private ArrayList<CompanyModel> dataLists = new ArrayList<CompanyModel>();
	//实现根据公司名称自动获取公司实体
	private CompanyModel companyModel = new CompanyModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_company_name);
		setBackButton();
		setTopicName("公司全称");
		setRightShareButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = etCompanyName.getText().toString().trim();
				// Blank or whitespace-only input is refused with a toast, and the screen stays
				// open.
				if (ValidateHelper.isNotEmptyString(name)) {
					intent = getIntent();
					intent.putExtra("company", name);
					// The caller has to check for 168 as the result code to read the "company"
					// extra.
					MiaomuVarietyNameActivity.this.setResult(168, intent);
					finish();
				} else {
					showToast("请填写公司名称");
				}

			}
		}, R.drawable.ic_sure);
		initView();
	}

	public void initView() {
		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		etCompanyName = (IAutoCompleteTextView) findViewById(R.id.et_apply_company_name);
		tvCount = (TextView) findViewById(R.id.tv_company_name_count);
		tvCount.setText("0/30");
		etCompanyName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 显示已输入字数
				tvCount.setText(etCompanyName.length() + "/30");
				// A query is sent for every change, including deletions down to an empty string.
				doSearch(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 选择下拉项时输出该公司名称
		etCompanyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String companyName = mAdapter.getCompanyName(position);
				YLog.D(companyName);
			}
		});

		// The adapter is created after the listeners are attached, but before any typing can call
		// doSearch and use it.
		mAdapter = new CompanyNameAdapter(this, R.layout.auto_textview_item_layout, dataLists);
		etCompanyName.setThreshold(1); // 设置用户输入一个字符，就开始检索
		etCompanyName.setAdapter(mAdapter);
	}

	// 实现自动填充，根据用户输入来匹配公司，显示到下拉列表中
	private void doSearch(String keyword) {
		// companyModel is reused across queries, and only its name is changed each time.
		companyModel.setCompany_name(keyword);
		CompanyCtl.getInstance().selectCompanyInfoByCompanyName(companyModel, new ResponseArrayListener() {
			
			@Override
			public void onSuccess(ArrayList list) {
				// Empty or failed lookups keep the previous suggestions rather than clearing them.
				if(ValidateHelper.isNotEmptyCollection(list)){
					dataLists.clear();
					dataLists.addAll(list);
					mAdapter.setData(dataLists);
				}
			}
			
			@Override
			public void onFailure(ErrorMdel error) {
				
			}
		});
	}
}
