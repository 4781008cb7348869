/*
 * Edits a job-seeking intention, meaning a desired position and a work city, stored in a
 * JobPurpose that comes from the launching intent or is created empty. The position arrives mainly
 * through PositionEvent posts on EventBus, which update both the shown text and the JobPurpose.
 * The city comes from the AddressPopWindow callback. On save, the shown texts are checked and the
 * JobPurpose is put back into the launching intent and returned with result code 202, either at
 * once or, when isJobList is true, only after RecruitCtl reports success. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.model.UpdateJobIntensionQequest;
import com.widget.miaotu.model.event.PositionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressChoosePop;
import com.widget.miaotu.ui.views.AddressPopWindow;
import com.widget.miaotu.ui.views.MyCustomLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyJobIntensionActivity extends BaseActivity implements
		View.OnClickListener {

	private MyCustomLayout clJobType;
	private MyCustomLayout clPosition;
	private MyCustomLayout clCity;
	private Button btSave;
	Intent intent;
	/**
	 * job, city and job_id hold the last picked values, but the save request reads jobPurpose, not
	 * these fields.
	 */
	String jobName = "";
	String job = "";
	String city = "";
	int job_id = 0;
	private LinearLayout llCity;
	PositionSearchModel searchModel;
	PositionSecondModel secondModel;
	private PositionTag position;
	private AddressChoosePop addressChoosePop;
	private AddressPopWindow addressPopwindow;
	private JobPurpose jobPurpose;
	/**
	 * Chooses the save path: true sends the update to the server before returning, false returns
	 * the result straight away.
	 */
	private boolean isJobList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setBaseContentView(R.layout.act_job_intension);
		setBackButton();
		setTopicName("管理求职意向");
		// The position and city extras are read here but not displayed; initView shows
		// jobPurpose's values, and save overwrites job and city from the on-screen text.
		job_id = getIntent().getIntExtra("jobid", 0);
		job = (String) getValue4Intent("position");
		city = (String) getValue4Intent("city");
		jobPurpose = (JobPurpose) getValue4Intent("jobpurpose");
		YLog.E("jobPurpose", jobPurpose + "");
		isJobList = getIntent().getBooleanExtra("isJobList", false);
		// The city callback and the event handler call setters on jobPurpose without checking it,
		// so it must never be null; with this fallback, the check in initView always passes.
		if (jobPurpose == null) {
			jobPurpose = new JobPurpose();
		}
		initView();
	}

	public void initView() {
		clJobType = (MyCustomLayout) findViewById(R.id.tv_job_intension_type);
		clPosition = (MyCustomLayout) findViewById(R.id.tv_job_intension_position);
		clCity = (MyCustomLayout) findViewById(R.id.tv_job_intension_city);
		llCity = (LinearLayout) findViewById(R.id.ll_intention_city);
		btSave = (Button) findViewById(R.id.bt_job_intension_save);
		clJobType.setOnClickListener(this);
		clPosition.setOnClickListener(this);
		clCity.setOnClickListener(this);
		btSave.setOnClickListener(this);
		if (jobPurpose != null) {
			clPosition.setRightText(jobPurpose.getJob_name());
			clCity.setRightText(jobPurpose.getWork_city());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_job_intension_type) {
			intent = new Intent(this, SelectIdentityTitleActivity.class);
			intent.putExtra("dicType", 1);
			// onActivityResult switches on resultCode and handles only 1000, so this screen's
			// result is used only if it comes back with result code 1000.
			startActivityForResult(intent, 197);
		} else if (id == R.id.tv_job_intension_position) {
			intent = new Intent(this, PositionActivity.class);
			startActivityForResult(intent, 1000);
		} else if (id == R.id.bt_job_intension_save) {
			// 这里加入求职意向的判断,如果在求职管理的加入请求服务器;
			job = clPosition.getRightText().toString().trim();
			city = clCity.getRightText().toString().trim();
			if (ValidateHelper.isEmptyString(job)) {
				showHintLoading("请填写期望职位", false);
				return;
			}
			if (ValidateHelper.isEmptyString(city)) {
				showHintLoading("请选择期望工作城市", false);
				return;
			}

			// Reusing the launching intent returns its original extras together with the edited
			// jobpurpose.
			intent = getIntent();
			intent.putExtra("jobpurpose", jobPurpose);
			if (isJobList) {
				UpdateJobIntensionQequest request = new UpdateJobIntensionQequest();
				request.setUser_id(UserCtl.getInstance().getUserId());
				// Every request field comes from jobPurpose, which is filled by onMessageEvent
				// (name and id) and citySelect (province and city).
				request.setJob_name(jobPurpose.getJob_name());
				request.setJob_name_id(jobPurpose.getExpect_job_name());
				request.setCity_id(jobPurpose.getCity_id());
				request.setWork_city(jobPurpose.getWork_city());
				request.setProvince_id(jobPurpose.getProvinceId());
				request.setWork_province(jobPurpose.getProvinceName());

				YLog.E("request", request + "");

				RecruitCtl.getInstance().updateRecruitUserIdentity(request,
						new ResponseListener() {

							@Override
							public void onSuccess() {
								// 202 is one of the result codes MyJobRecruitmentActivity forwards
								// to its resume fragment.
								setResult(202, intent);
								finish();
							}

							@Override
							public void onFailure(ErrorMdel mdel) {
								// On failure the screen stays open, so the user can retry the
								// save.
								showHintLoading("服务器错误", true);
							}
						});
			} else {
				setResult(202, intent);
				finish();
			}
		} else if (id == R.id.tv_job_intension_city) {
			citySelect();
		}
	}

	public void citySelect() {
		// The popup is built on first use and reused afterwards, keeping one listener bound to
		// this activity.
		if (addressPopwindow == null) {
			addressPopwindow = new AddressPopWindow(this,
					new ResponseAddressListener() {

						@Override
						public void onResultAddress(Address address) {
							// Province and city ids and names are copied into jobPurpose, so the
							// save request carries them together with the displayed city.
							clCity.setRightText(address.getCity());
							jobPurpose.setProvinceId(Integer.valueOf(address.getProvinceId()));
							jobPurpose.setProvinceName(address.getProvince());
							jobPurpose.setCity_id(Integer.valueOf(address.getCityId()));
							jobPurpose.setWork_city(address.getCity());
						}

						@Override
						public void onCancel() {
						}
					});
		}

		addressPopwindow.show(findViewById(R.id.rl_content), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}
		// Branches on resultCode, not requestCode. Any screen returning 1000 with a non-empty
		// bundle sets the position text.
		switch (resultCode) {
		case 1000:
			// Only the text and the job field change here; jobPurpose keeps its earlier name and
			// id.
			job = (String) bundle.get("textContent");
			clPosition.setRightText(job);

			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PositionEvent event) {
		// Tag 0 carries a picked PositionSecondModel and tag 1 a search result. Any other tag
		// leaves everything unchanged.
		if (event.getTag() == 0) {
			secondModel = event.getPositionSecondModel();
			if (secondModel != null) {
				job = secondModel.getJob_name();
				clPosition.setRightText(job);

				job_id = secondModel.getId();
				jobPurpose.setJob_name(job);
				jobPurpose.setExpect_job_name(job_id);
			}

		} else if (event.getTag() == 1) {
			searchModel = event.getSearchModel();
			if (searchModel != null) {
				// Html.fromHtml turns the search result's name into plain text, so markup such as
				// a bold tag around the matched word does not reach the field or jobPurpose.
				job = String.valueOf(Html.fromHtml(searchModel.getJobName()));
				clPosition.setRightText(job);

				job_id = searchModel.getJobId();
				jobPurpose.setJob_name(job);
				jobPurpose.setExpect_job_name(job_id);
			}
		}
		YLog.E("onMessageEvent activity");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the register call in onCreate, so the bus no longer delivers
		// events to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
