/*
 * Lets the user fill in or edit one work-experience entry of a resume. An entry passed in under
 * "experience" pre-fills the form, and the dates come back from a shared DateSelectPopup through
 * onEditData. Saving validates the fields in order, checks the date order with splitTime, then
 * returns a fresh AddContentModel and the caller's "index" with result code 203 and finishes. The
 * dates are held only in startTime and endTime, set by fillData or onEditData.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.DateSelectPopup;
import com.widget.miaotu.ui.views.dialog.TextDialog;

/**
 * 简历中工作经历
 * 
 */
public class MyResumeExperienceActivity extends BaseActivity implements
		View.OnClickListener, ResponseProvideListener {
	/** 职位 */
	private EditText etPosition;
	/** 公司 */
	private EditText etCompany;
	/** 开始时间 */
	private TextView tvStartTime;
	/** 结束时间 */
	private TextView tvEndTime;
	/** 工作内容 */
	private EditText etContent;
	/** 保存 */
	private Button btSave;
	/** 字符个数 */
	private TextView tvCount;
	/** 日期选择弹窗 */
	DateSelectPopup dataTimePopwindow;
	/** 职位 */
	String job = "";
	/** 公司 */
	String companyName = "";
	/** 开始时间 */
	String startTime = "";
	/** 结束时间 */
	String endTime = "";
	/** 工作内容 */
	String content = "";
	/** 添加经历model */
	AddContentModel addContentModel = new AddContentModel();
	/**
	 * Position of the edited entry in the caller's data, -1 when there is no "index" extra;
	 * returned unchanged with the result.
	 */
	int index = -1;
	Intent intent;
	private TextDialog textToastDialog;
	/**
	 * Scratch state overwritten by each splitTime call.
	 */
	boolean isTrueTime = false;
	String[] temp1 = null;
	String[] temp2 = null;
	int year1 = 0;
	int month1 = 0;
	int year2 = 0;
	int month2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_resume_experience);
		setBackButton();
		setTopicName("工作经历");
		initView();

	}

	public void initView() {
		// Null when no entry was passed; fillData checks for that.
		addContentModel = (AddContentModel) getValue4Intent("experience");
		index = getIntent().getIntExtra("index", -1);
		// 职位
		etPosition = (EditText) findViewById(R.id.tv_resume_experience_job);
		// 公司名称
		etCompany = (EditText) findViewById(R.id.tv_resume_experience_company);
		// 开始时间
		tvStartTime = (TextView) findViewById(R.id.tv_resume_experience_start_time);
		// 结束时间
		tvEndTime = (TextView) findViewById(R.id.tv_resume_experience_end_time);
		// 工作内容
		etContent = (EditText) findViewById(R.id.et_resume_experience_content);
		// 字符
		tvCount = (TextView) findViewById(R.id.tv_experience_count);
		// 保存
		btSave = (Button) findViewById(R.id.bt_resume_experience_save);
		btSave.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		// Needs the views found above, and must come before the counter so pre-filled text is
		// counted.
		fillData();
		// Remaining characters out of 300, e.g. 250 pre-filled characters show 50.
		tvCount.setText(300 - etContent.length() + "");
		etContent.addTextChangedListener(new TextWatcher() {
			// Recounts the full field on every change, covering pastes and deletions.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 剩余可输入字符数
				tvCount.setText(300 - etContent.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 填充经历内容
	 */
	public void fillData() {
		// Only non-empty values overwrite the "" defaults and their views.
		if (addContentModel != null) {
			if (ValidateHelper.isNotEmptyString(addContentModel.getJob_name())) {
				job = addContentModel.getJob_name();
				etPosition.setText(job);
			}
			if (ValidateHelper.isNotEmptyString(addContentModel
					.getCompany_name())) {
				companyName = addContentModel.getCompany_name();
				etCompany.setText(companyName);
			}
			if (ValidateHelper.isNotEmptyString(addContentModel
					.getWork_content())) {
				content = addContentModel.getWork_content();
				etContent.setText(content);
			}
			if (ValidateHelper
					.isNotEmptyString(addContentModel.getStart_date())) {
				startTime = addContentModel.getStart_date();
				tvStartTime.setText(startTime);
			}
			if (ValidateHelper.isNotEmptyString(addContentModel.getEnd_date())) {
				endTime = addContentModel.getEnd_date();
				tvEndTime.setText(endTime);
			}
		}
	}

	/**
	 * 选择开始结束时间
	 */
	private void showDateSelectWindow(String type, View v) {
		// One popup serves both dates; the type passed to showAt returns as the tag in onEditData.
		if (dataTimePopwindow == null) {
			dataTimePopwindow = new DateSelectPopup(this, this);
			dataTimePopwindow.applySize();
		}

		dataTimePopwindow.showAt(type, v);
	}

	@Override
	public void onClick(View v) {
		Bundle mBundle = new Bundle();
		int vId = v.getId();
		if (vId == R.id.tv_resume_experience_start_time) {// 开始时间
			hideKeyBorad();
			showDateSelectWindow("start", v);
		} else if (vId == R.id.tv_resume_experience_end_time) {// 结束时间
			hideKeyBorad();
			showDateSelectWindow("end", v);
		} else if (vId == R.id.bt_resume_experience_save) {// 保存
			// Text fields are read at save time; the dates come from the fields, not from the
			// TextViews.
			job = etPosition.getText().toString().trim();
			companyName = etCompany.getText().toString().trim();
			content = etContent.getText().toString().trim();
			// Only the first failing check is reported; here dates are checked before the work
			// content, and there is no character-type check.
			if (ValidateHelper.isEmptyString(job)) {
				showHintLoading("请填写职位名称", false);
			} else if (ValidateHelper.isEmptyString(companyName)) {
				showHintLoading("请填写公司名称", false);
			} else if (ValidateHelper.isEmptyString(startTime)) {
				showHintLoading("请选择开始时间", false);
			} else if (ValidateHelper.isEmptyString(endTime)) {
				showHintLoading("请选择结束时间", false);
			} else if (ValidateHelper.isEmptyString(content)) {
				showHintLoading("请填写工作内容", false);
			} else {
				isTrueTime = splitTime(startTime, endTime);
				if (isTrueTime) {
					// A new model carries only these five values back, not any other data of the
					// passed-in entry.
					addContentModel = new AddContentModel();
					addContentModel.setJob_name(job);
					addContentModel.setCompany_name(companyName);
					addContentModel.setWork_content(content);
					addContentModel.setStart_date(startTime);
					addContentModel.setEnd_date(endTime);
					// The launching intent doubles as the result, keeping its other extras.
					intent = getIntent();
					mBundle.putSerializable("experience", addContentModel);
					intent.putExtras(mBundle);
					intent.putExtra("index", index);
					// Result code 203 marks a work entry for the caller.
					setResult(203, intent);
					MyResumeExperienceActivity.this.finish();
				} else {
					// Created on the first bad date order and reused.
					if (textToastDialog == null) {
						textToastDialog = new TextDialog(
								MyResumeExperienceActivity.this,
								R.style.GenderDialog);
					}
					textToastDialog.showText("",
							"结束时间必须大于开始时间，请重新选择");

				}
			}
		}
	}

	/**
	 * 比较时间
	 */
	public boolean splitTime(String startDate, String endDate) {
		// Parses "year.month" on an escaped dot: "2018.03" to "2018.03" passes, "2020.01" to
		// "2019.12" fails on the year. A missing dot or a non-numeric part throws instead of
		// returning.
		boolean isTrue = true;
		if (ValidateHelper.isNotEmptyString(startDate)
				&& ValidateHelper.isNotEmptyString(endDate)) {
			temp1 = startDate.split("\\.");
			year1 = Integer.parseInt(temp1[0]);
			month1 = Integer.parseInt(temp1[1]);

			YLog.E("temp", temp1[0] + "==" + temp1[1]);
			temp2 = endDate.split("\\.");
			year2 = Integer.parseInt(temp2[0]);
			month2 = Integer.parseInt(temp2[1]);

			YLog.E("temp", temp2[0] + "==" + temp2[1]);
			// A later start year fails; in the same year a later start month fails; equal dates
			// pass.
			if (year1 >= year2) {
				if (year1 == year2) {
					if (month1 > month2) {
						return false;
					}
				} else {
					return false;
				}
			}
		} else {
			// An empty date returns false, though onClick already rules that out.
			isTrue = false;
		}
		return isTrue;
	}

	/**
	 * Interface callback with no use on this screen.
	 */
	@Override
	public void onTextPostJjcd(String string, String jjcdId, int postion) {

	}

	@Override
	public void onEditData(String tag, String string) {

		// Blank results and unknown tags are ignored, keeping the previous date.
		if (ValidateHelper.isNotEmptyString(string)) {
			if (tag.equals("start")) {// 开始时间
				startTime = string;
				tvStartTime.setText(startTime);
			} else if (tag.equals("end")) {// 结束时间
				endTime = string;
				tvEndTime.setText(endTime);
			}
		}
	}
}
