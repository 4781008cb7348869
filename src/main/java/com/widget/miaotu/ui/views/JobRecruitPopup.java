/*
 * Bottom sheet that lists string options from a caller-supplied array, marks one by index through
 * JobRecruitPopAdapter, and reports the tapped string and its position to an
 * OnJobRecruitLinstener. Each showPopup rebuilds the list and adapter and dims the host activity's
 * window. dismiss undoes that dimming, so closing through dismiss always restores the window.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.JobRecruitPopAdapter;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class JobRecruitPopup extends PopupWindow implements OnClickListener, OnItemClickListener {
	private BaseActivity activity;
	private LinearLayout contentLayout;
	private ListView listView;
	private OnJobRecruitLinstener listener;
	private JobRecruitPopAdapter adapter;
	private TextView titleView;
	private ArrayList<String> items;

	/**
	 * onItemClick calls the listener without a null check, so it must be non-null.
	 */
	public JobRecruitPopup(BaseActivity activity, OnJobRecruitLinstener listener) {
		this.activity = activity;
		this.listener = listener;
		initView();
	}

	public void initView() {
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_detail_job_recruit, null);

		listView = (ListView) contentLayout.findViewById(R.id.pop_job_recruit_list);
		titleView = (TextView) contentLayout.findViewById(R.id.pop_job_recruit_title);

		this.setContentView(contentLayout);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}

	/**
	 * The activity passed here replaces the one from the constructor and is the window that gets
	 * dimmed and later restored. A null or empty title leaves whatever title an earlier showing
	 * set.
	 */
	public void showPopup(BaseActivity activity, View v, String[] strs, String title, int index) {
		this.activity = activity;
		items = new ArrayList<String>(Arrays.asList(strs));
		if(ValidateHelper.isNotEmptyString(title)) {
			titleView.setText(title);
		}
		adapter = new JobRecruitPopAdapter(this.activity, items, index);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		LayoutParams lp = this.activity.getWindow().getAttributes();
		// Alpha 0.3 on the activity window darkens everything behind the sheet, and dismiss sets
		// it back to 1.
		lp.alpha = 0.3f;
		lp.buttonBrightness = 0.3f;
		this.activity.getWindow().setAttributes(lp);
		this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_detail_report_cancel) {
			this.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// adapter is null only before the first showPopup, and items is empty only for an empty
		// array; in either case the tap is ignored and the sheet stays open.
		if(null != adapter && ValidateHelper.isNotEmptyCollection(items)) {
			String str = items.get(position);

			// 接口
			listener.onSelectStr(str, position);
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// BRIGHTNESS_OVERRIDE_NONE hands button brightness back to the system default instead of a
		// fixed level.
		LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		lp.buttonBrightness = LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		activity.getWindow().setAttributes(lp);
	}
}
