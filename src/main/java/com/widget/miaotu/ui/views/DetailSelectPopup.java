/*
 * Bottom action sheet offering share, report and cancel for one target object and kind.
 * showDetail() stores both, inflates a new layout each time and dims the activity window. Every
 * button first dismisses the sheet; share then passes target and kind to SharePopup, and report
 * opens a ReportPopup that is built once and reused.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailSelectPopup extends PopupWindow implements OnClickListener {
	RelativeLayout contentView;
	Button btnShare;
	Button btnReport;
	Button btnCancle;

	BaseActivity activity;

	private final int hideMessageWhat = 2364260;
	/**
	 * Bound to the looper of the thread that creates the popup; a message whose what equals
	 * hideMessageWhat opens the share popup for the stored kind.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case hideMessageWhat:
				openByKind(contentView);
				break;
			default:
				break;
			}
		}
	};
	String[] reportReasons = { "垃圾营销", "淫秽色情", "不实信息", "敏感信息", "抄袭内容", "骚扰我", "虚假中奖" };
	/**
	 * Set on each showDetail() and read later by both share and report, so they act on the most
	 * recent target.
	 */
	Object target;
	int kind;
	List<Integer> selectedReasons = new ArrayList<Integer>();
	ReportPopup reportHelper;
	

	public DetailSelectPopup(BaseActivity activity) {
		this.activity = activity;
	}

	public void applySize() {
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
	}


	public void showDetail(View view, int gravity, Object target, int kind) {
		this.target = target;
		this.kind = kind;
		// Unlike the other pickers, the layout and button bindings are rebuilt on every call.
		contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pop_detail_select, null);
		this.setContentView(contentView);

		btnShare = (Button) contentView.findViewById(R.id.bt_detail_select_share);
		btnReport = (Button) contentView.findViewById(R.id.bt_detail_select_report);
		btnCancle = (Button) contentView.findViewById(R.id.bt_detail_select_cancel);

		btnShare.setOnClickListener(this);
		btnReport.setOnClickListener(this);
		btnCancle.setOnClickListener(this);

		// Dims the activity to 80% opacity until dismiss() resets it.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.8f;
		activity.getWindow().setAttributes(params);

		this.setBackgroundDrawable(new BitmapDrawable());
		// Outside touches close the sheet through dismiss(), so the dimming is undone on that path
		// as well.
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1.0f;
		activity.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bt_detail_select_share) {
			dismiss();
			openByKind(contentView);
		} else if (id == R.id.bt_detail_select_report) {
			dismiss();
			openReport(view);
		} else if (id == R.id.bt_detail_select_cancel) {
			dismiss();
		}
	}

	public void openReport(View view) {
		// Created and configured on the first report only; later reports reuse it with the current
		// target and kind.
		if (reportHelper == null) {
			reportHelper = new ReportPopup(activity);
			reportHelper.configure();
		}
		reportHelper.show(view, target, kind);
	}

	private void openByKind(View view) {
		// Kinds 1 to 4 are passed through unchanged; any other value shows nothing.
		if (kind == 1)
			SharePopup.getInstance().show(activity, view, target, 1);
		else if (kind == 2)
			SharePopup.getInstance().show(activity, view, target, 2);
		else if (kind == 3)
			SharePopup.getInstance().show(activity, view, target, 3);
		else if (kind == 4)
			SharePopup.getInstance().show(activity, view, target, 4);
	}
}
