/*
 * Shows a small drop-down menu of job actions anchored under a view and runs the report flow from
 * it. showPopup must run before any tap, because it stores the job id and model that the click
 * handler reads later. A report tap opens a JobReportPopup. The chosen reason goes into a reused
 * SendJobReportRequest along with the current user id and is sent through RecruitCtl. The response
 * either shows a confirmation dialog or a failure hint on the activity.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.SendJobReportRequest;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.views.dialog.ReportConfirmDialog;

public class JobMorePopup implements OnClickListener {
	private BaseActivity activity;
	private PopupWindow popupWindow;
	private LinearLayout shareLayout, collectionLayout, reportLayout;
	/**
	 * Each showPopup call sets this, and the report listener reads it when a reason is picked, so
	 * the id sent is the one from the latest showing.
	 */
	private int jobId;
	private RecruitModel recruitModel;
	private JobReportPopup reportPopup;
	private SendJobReportRequest reportRequest;
	
	private ReportConfirmDialog reportConfirmDialog;
	
	public JobMorePopup(BaseActivity activity) {
		this.activity = activity;
		initView();
	}

	private void initView() {
		View view = View.inflate(activity, R.layout.job_more_pop, null);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// An empty BitmapDrawable background, together with setOutsideTouchable, lets taps outside
		// the menu close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		shareLayout = (LinearLayout) view.findViewById(R.id.ll_job_share);
		collectionLayout = (LinearLayout) view.findViewById(R.id.ll_job_collection);
		reportLayout = (LinearLayout) view.findViewById(R.id.ll_job_report);

		shareLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
	}

	public void dismissPopup() {
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showPopup(View v, int jobId, RecruitModel recruitModel) {
		popupWindow.showAsDropDown(v);
		this.jobId = jobId;
		this.recruitModel = recruitModel;
	}

	@Override
	public void onClick(View v) {
		// The menu closes first on every tap, so the share sheet or report sheet that follows
		// never sits on top of it.
		dismissPopup();
		int id = v.getId();
		if(id == R.id.ll_job_share) {//分享
			SharePopup.getInstance().show(activity, v, recruitModel,15);
		} else if(id == R.id.ll_job_report) {//举报
			// Created on the first report tap and reused for later ones from the same menu.
			if(reportPopup == null) {
				reportPopup = new JobReportPopup(activity);
			}
			reportPopup.showPopup(new JobReportPopup.ReportSelectListener() {
				@Override
				public void onReportSelected(String report) {
					// One request object is reused, and each selection overwrites the user id, job
					// id and content before sending.
					if(reportRequest == null) {
						reportRequest = new SendJobReportRequest();
					}
					reportRequest.setUser_id(UserCtl.getInstance().getUserId());
					reportRequest.setJob_id(jobId);
					reportRequest.setContent(report);
					RecruitCtl.getInstance().sendJobReport(reportRequest, new ResponseListener() {

						@Override
						public void onSuccess() {
							// The confirmation dialog is also created lazily and shown again after
							// later successful reports.
							if(reportConfirmDialog == null) {
								reportConfirmDialog = new ReportConfirmDialog();
							}
							reportConfirmDialog.show(activity.getSupportFragmentManager(), "");
						}

						@Override
						public void onFailure(ErrorMdel error) {
							
							// On failure only a hint is shown, and nothing is retried.
							activity.showHintLoading("举报失败", true);
						}
					});
				}
			});
		}
	}
}
