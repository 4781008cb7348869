/*
 * Builds and submits a user's feedback about one company. Each of four checkboxes contributes its
 * label text while checked, and that text is joined in front of the trimmed free text. The result
 * is posted with the current user id and the intent's "company_id" through CompanyCtl. A phone row
 * opens a call view with a fixed number. Both actions first require a network connection.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.FeedBackModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

/**
 * 用户反馈
 * 
 */
public class CompanyFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	Button btPost;
	EditText etContent;
	LinearLayout llPhone;
	CheckBox cb1, cb2, cb3, cb4;
	/**
	 * Each cbContent field holds its checkbox's label while that box is checked and "" otherwise.
	 * The listeners below keep these fields current, so uploadInfo reads state without querying
	 * the boxes.
	 */
	String content = "";
	String cbContent1 = "";
	String cbContent2 = "";
	String cbContent3 = "";
	String cbContent4 = "";

	/**
	 * A single model is reused for every submission, and its fields are overwritten each time.
	 */
	FeedBackModel feedBackModel = new FeedBackModel();

	/**
	 * Defaults to 0 when the intent has no "company_id".
	 */
	int company_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_company_feedback);
		setBackButton();
		setTopicName("用户反馈");
		initView();
	}

	public void initView() {
		company_id = getIntent().getIntExtra("company_id", 0);
		cb1 = (CheckBox) findViewById(R.id.cb_company_feedback1);
		cb2 = (CheckBox) findViewById(R.id.cb_company_feedback2);
		cb3 = (CheckBox) findViewById(R.id.cb_company_feedback3);
		cb4 = (CheckBox) findViewById(R.id.cb_company_feedback4);
		etContent = (EditText) findViewById(R.id.et_company_feedback_content);
		llPhone = (LinearLayout) findViewById(R.id.ll_company_feedback_phone);
		btPost = (Button) findViewById(R.id.bt_company_feedback_post);
		llPhone.setOnClickListener(this);
		btPost.setOnClickListener(this);
		cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				if (isCheck) {
					cbContent1 = cb1.getText().toString();
				} else {
					cbContent1 = "";
				}
			}
		});
		cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				cbContent2 = isCheck ? cb2.getText().toString() : "";
			}
		});
		cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				cbContent3 = isCheck ? cb3.getText().toString() : "";
			}
		});
		cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				cbContent4 = isCheck ? cb4.getText().toString() : "";
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ll_company_feedback_phone) {
			if (MethordUtil.isNetworkConnected(this)) {
				// The call view is opened only when the network check passes.
				openPhoneView("5550100100");
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.bt_company_feedback_post) {
			if (MethordUtil.isNetworkConnected(this)) {
				uploadInfo();
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}
	}

	/** 提交用户反馈 */
	public void uploadInfo() {
		content = etContent.getText().toString().trim();
		// Labels are joined without separators in box order, followed by the typed text. For
		// example, boxes labelled "A" and "C" checked with text "slow" give "ACslow".
		content = cbContent1 + cbContent2 + cbContent3 + cbContent4 + content;
		// The joined text is empty only when no box is checked and the typed text is blank. In
		// that case a hint is shown and nothing is sent.
		if (ValidateHelper.isNotEmptyString(content)) {
			feedBackModel.setContent(content);
			feedBackModel.setUser_id(UserCtl.getInstance().getUserId());
			feedBackModel.setCompany_id(company_id);
			YLog.E("feedBackModel", "" + feedBackModel);
			CompanyCtl.getInstance().companyFeedBack(feedBackModel,
					new ResponseListener() {

						@Override
						public void onSuccess() {
							// On success, a confirmation is shown through showHintLoadingAnd with
							// this activity.
							showHintLoadingAnd("反馈提交成功",
									CompanyFeedbackActivity.this);
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error,
									CompanyFeedbackActivity.this);
						}
					});
		} else {
			showHintLoading("请填写反馈内容", false);
		}
	}

}
