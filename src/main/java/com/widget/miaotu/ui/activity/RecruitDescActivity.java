/*
 * Edits a job description of up to 500 characters, prefilled from the "textContent" extra. It
 * returns the text as "recruit_desc" with result code 198 when the confirm button at the top right
 * is tapped. A counter shows how many characters remain while the user types.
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

public class RecruitDescActivity extends BaseActivity implements View.OnClickListener {
	private EditText editText;
	private String descStr="";
	private TextView textSize;
	private  Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_recruit_description);
		setBackButton();
		setTopicName("职位描述");
		setRightButton(R.drawable.ic_sure, new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
			  
				saveDesc();
				
			}
		});
		intent = getIntent();
		initView();
	}
	
	public void initView(){
		// Calls toString on the extra, so the caller must always pass "textContent"; a missing
		// extra throws a NullPointerException.
		descStr=intent.getStringExtra("textContent").toString();
		editText =(EditText) findViewById(R.id.tv_recruit_desc_edit);
		textSize = (TextView) findViewById(R.id.tv_recruit_desc_textSize);
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 显示剩余可输入字数
				textSize.setText(""+(500-s.length()));
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
						
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		if(ValidateHelper.isNotEmptyString(descStr)){
			editText.setText(descStr);
			// Places the cursor after the prefilled text.
			editText.setSelection(descStr.length());
		}
	}
 

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	private void saveDesc(){
		String desc=editText.getText().toString().trim();
		// Checks the trimmed text, so input that is only whitespace counts as 0 and is rejected.
		// After the hint is shown the screen stays open.
		if ((desc.length() > 500 || desc.length() == 0)) {
			showHintLoading("职位描述为1-500字", false);
			return;
		}
		// The intent field is the object returned by getIntent, so this extra travels with the
		// result set on the next line.
		intent.putExtra("recruit_desc", desc);
		setResult(198,getIntent());
		hideKeyBorad();
		finish();
	}

}
