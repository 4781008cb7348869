/*
 * Edits a company description with a live length counter and returns it to the caller. The
 * incoming "desc" extra prefills the editor. The confirm button returns the trimmed text with
 * result code 167, or shows a toast when that text is empty.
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

public class ApplyCompanyDescriptionActivity extends BaseActivity {

	private EditText etDesc;// 公司简介
	private TextView tvCount;
	String description = "";
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_apply_company_description);
		setBackButton();
		setTopicName("公司介绍");
		description = getIntent().getStringExtra("desc").toString();
		setRightShareButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means input made only of whitespace counts as empty and is rejected.
				description = etDesc.getText().toString().trim();
				if (ValidateHelper.isNotEmptyString(description)) {
					intent = getIntent();
					intent.putExtra("desc", description);
					setResult(167, intent);
					ApplyCompanyDescriptionActivity.this.finish();
				} else {
					showToast("请输入公司简介");
				}
			}
		}, R.drawable.ic_sure);
		initView();
	}

	public void initView() {

		etDesc = (EditText) findViewById(R.id.et_apply_company_desc);
		tvCount = (TextView) findViewById(R.id.tv_company_desc_count);
		etDesc.setText(description);
		// Shows the current length against 400, e.g. "12/400" for a 12-character prefill.
		tvCount.setText(description.length() + "/400");
		etDesc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Recomputed from the editor on every change, so pasted or deleted text updates it
				// too.
				tvCount.setText(etDesc.length() + "/400");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

}
