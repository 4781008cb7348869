/*
 * Lets the user fill in or edit one education entry of a resume. An entry passed in under "edu"
 * pre-fills the form, and the chosen start and end dates arrive from a shared DateSelectPopup
 * through onEditData. Saving re-reads the text fields, validates them, checks the date order with
 * splitTime, then returns a fresh AddEducationModel and the caller's "index" with result code 204
 * and finishes. The date strings live only in the startTime and endTime fields, set by fillData or
 * onEditData, never read back from their TextViews.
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
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.DateSelectPopup;
import com.widget.miaotu.ui.views.dialog.TextDialog;

/**
 * 简历中教育经历
 * 
 */
public class MyResumeEducationActivity extends BaseActivity implements
		View.OnClickListener, ResponseProvideListener {
	/** 毕业院校 */
	private EditText etSchool;
	/** 专业 */
	private EditText etSubject;
	/** 开始时间 */
	private TextView tvStartTime;
	/** 结束时间 */
	private TextView tvEndTime;
	/** 在校经历内容 */
	private EditText etContent;
	/** 保存 */
	private Button btSave;
	/** 字符个数 */
	private TextView tvCount;

	/** 日期选择弹窗 */
	DateSelectPopup dataTimePopwindow;
	/** 毕业院校 */
	String school = "";
	/** 专业 */
	String subject = "";
	/** 开始时间 */
	String startTime = "";
	/** 结束时间 */
	String endTime = "";
	/** 在校经历内容 */
	String content = "";
	/** 添加经历model */
	AddEducationModel addEducationModel = new AddEducationModel();
	/**
	 * Position of the edited entry in the caller's data, -1 when the intent has no "index" extra;
	 * it is sent back unchanged with the result.
	 */
	int index = -1;
	Intent intent;
	private TextDialog textToastDialog;
	/**
	 * Scratch state written by splitTime on each call; nothing else reads it.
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
		setBaseContentView(R.layout.act_resume_education);
		setBackButton();
		setTopicName("教育经历");
		initView();

	}

	public void initView() {
		// May yield null when no entry was passed (a new entry), which fillData checks for.
		addEducationModel = (AddEducationModel) getValue4Intent("edu");
		index = getIntent().getIntExtra("index", -1);
		// 院校
		etSchool = (EditText) findViewById(R.id.tv_resume_education_school);
		// 专业
		etSubject = (EditText) findViewById(R.id.tv_resume_education_subject);
		// 开始时间
		tvStartTime = (TextView) findViewById(R.id.tv_resume_education_start_time);
		// 结束时间
		tvEndTime = (TextView) findViewById(R.id.tv_resume_education_end_time);
		// 在校经历
		etContent = (EditText) findViewById(R.id.et_resume_education_content);
		// 字符
		tvCount = (TextView) findViewById(R.id.tv_education_count);
		// 保存
		btSave = (Button) findViewById(R.id.bt_resume_education_save);
		btSave.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		// Must run after the findViewById calls because it writes into those views, and before the
		// counter line so the count reflects any pre-filled text.
		fillData();
		// Remaining characters out of 300, e.g. 120 pre-filled characters show 180.
		tvCount.setText(300 - etContent.length() + "");
		etContent.addTextChangedListener(new TextWatcher() {
			// Recomputed from the field's whole length on every change, so pastes and deletions
			// update the counter as well as typing.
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
		// Only non-empty model values replace the "" defaults, so blank ones leave both the field
		// and the view empty.
		if (addEducationModel != null) {
			if (ValidateHelper.isNotEmptyString(addEducationModel
					.getSchool_name())) {
				school = addEducationModel.getSchool_name();
				etSchool.setText(school);
			}
			if (ValidateHelper.isNotEmptyString(addEducationModel.getMajor())) {
				subject = addEducationModel.getMajor();
				etSubject.setText(subject);
			}
			if (ValidateHelper.isNotEmptyString(addEducationModel
					.getExperience())) {
				content = addEducationModel.getExperience();
				etContent.setText(content);
			}
			if (ValidateHelper
					.isNotEmptyString(addEducationModel.getStart_date())) {
				startTime = addEducationModel.getStart_date();
				tvStartTime.setText(startTime);
			}
			if (ValidateHelper.isNotEmptyString(addEducationModel.getEnd_date())) {
				endTime = addEducationModel.getEnd_date();
				tvEndTime.setText(endTime);
			}
		}
	}

	/**
	 * 选择开始结束时间
	 */
	private void showDateSelectWindow(String type, View v) {
		// Created once and reused for both dates; this activity is its listener, so the picked
		// value comes back through onEditData tagged with the type passed to showAt.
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
		if (vId == R.id.tv_resume_education_start_time) {// 开始时间
			hideKeyBorad();
			showDateSelectWindow("start", v);
		} else if (vId == R.id.tv_resume_education_end_time) {// 结束时间
			hideKeyBorad();
			showDateSelectWindow("end", v);
		} else if (vId == R.id.bt_resume_education_save) {// 保存
			// Text fields are read from the views at save time, while the two dates come from the
			// fields set by onEditData or fillData.
			school = etSchool.getText().toString().trim();
			subject = etSubject.getText().toString().trim();
			content = etContent.getText().toString().trim();
			// Checks run in order and only the first failure is reported; nothing is saved until
			// every check passes.
			if (ValidateHelper.isEmptyString(school)) {
				showHintLoading("请填写毕业院校", false);
			} else if (ValidateHelper.isEmptyString(subject)) {
				showHintLoading("请填写专业", false);
			} else if (ValidateHelper.isEmptyString(content)) {
				showHintLoading("请填写在校经历", false);
			} else if (ValidateHelper.isEmptyString(startTime)) {
				showHintLoading("请选择开始时间", false);
			} else if (ValidateHelper.isEmptyString(endTime)) {
				showHintLoading("请选择结束时间", false);
			} else if (!MethordUtil.checkNameChese(school)) {
				showToast("学校只能输入汉字");
			} else if (!MethordUtil.checkNameChese(subject)) {
				showToast("专业只能输入汉字");
			} else {
				isTrueTime = splitTime(startTime, endTime);
				if (isTrueTime) {
					// A new model is built instead of updating the one passed in, so only these
					// five values go back.
					addEducationModel = new AddEducationModel();
					addEducationModel.setSchool_name(school);
					addEducationModel.setMajor(subject);
					addEducationModel.setExperience(content);
					addEducationModel.setStart_date(startTime);
					addEducationModel.setEnd_date(endTime);
					// The launching intent is reused as the result, so its other extras are
					// returned too.
					intent = getIntent();
					mBundle.putSerializable("edu", addEducationModel);
					intent.putExtras(mBundle);
					intent.putExtra("index", index);
					setResult(204, intent);
					MyResumeEducationActivity.this.finish();
				} else {
					// Built lazily on the first bad date order and reused afterwards.
					if (textToastDialog == null) {
						textToastDialog = new TextDialog(
								MyResumeEducationActivity.this,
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
		// Expects "year.month" strings; the dot is escaped because split takes a regex. "2015.09"
		// to "2019.06" returns true, "2019.09" to "2019.06" returns false, and equal months return
		// true. A value without a dot throws ArrayIndexOutOfBoundsException, and a non-numeric
		// part throws NumberFormatException.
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
			// A later start year fails outright; within the same year only a later start month
			// fails.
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
			// An empty date counts as a failed order, although onClick has already rejected empty
			// dates before calling this.
			isTrue = false;
		}
		return isTrue;
	}

	/**
	 * Required by ResponseProvideListener; this screen has nothing to do here.
	 */
	@Override
	public void onTextPostJjcd(String string, String jjcdId, int postion) {

	}

	@Override
	public void onEditData(String tag, String string) {
		// Empty results and tags other than "start" and "end" leave the stored dates unchanged.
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
