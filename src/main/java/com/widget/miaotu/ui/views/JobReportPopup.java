/*
 * Bottom sheet that offers a fixed list of seven report reasons and hands the tapped one to a
 * ReportSelectListener. The list and adapter are built once in the constructor. showPopup only
 * swaps in the listener, dims the activity window to 0.7 and shows the sheet at the bottom of the
 * decor view. Closing through dismiss, whether from a reason tap or the cancel text, puts the
 * window's alpha and button brightness back.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.adapter.DataListAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JobReportPopup extends PopupWindow implements OnClickListener, OnItemClickListener {
	private Activity activity;
	private LinearLayout contentLayout;
	private TextView cancelView;
	private ListView listView;
	private ReportAdapter adapter;
	private ArrayList<String> items;
	/**
	 * The labels are shown as written, and the selected one is passed unchanged as the report
	 * content.
	 */
	private String[] reasons = {"广告", "色情", "违法-政治敏感内容", "信息造假", "索取隐私", "人身攻击", "其他"};
	
	private ReportSelectListener listener;

	public JobReportPopup(Activity con) {
		this.activity = con;
		initView();
	}
	
	public void initView() {
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_detail_job_report, null);
		this.setContentView(contentLayout);
		
		listView = (ListView) contentLayout.findViewById(R.id.pop_job_report_list);
		cancelView = (TextView) contentLayout.findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(this);
		
		// Copied into an ArrayList so the adapter and onItemClick read the same list by position.
		items = new ArrayList<String>(Arrays.asList(reasons));
		adapter = new ReportAdapter(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}
	
	/**
	 * Every call replaces the listener, so a reused instance reports only to the latest caller.
	 */
	public void showPopup(ReportSelectListener listener) {
		this.listener = listener;
		
		LayoutParams lp = activity.getWindow().getAttributes();
		// Alpha 0.7 dims the host window less than a full overlay would, and dismiss restores it
		// to 1.
		lp.alpha = 0.7f;
		lp.buttonBrightness = 0.7f;
		activity.getWindow().setAttributes(lp);
		// Anchoring to the decor view lets the sheet open without a caller-supplied view.
		this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_cancel) {
			this.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(null != adapter && ValidateHelper.isNotEmptyCollection(items)) {
			if(listener != null) {
				// With a null listener the tap still closes the sheet but reports nothing.
				listener.onReportSelected(items.get(position));
			}
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		lp.buttonBrightness = LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		activity.getWindow().setAttributes(lp);
	}
	
	private class ReportAdapter extends DataListAdapter {
		private LayoutInflater inflater = null;
		private List<String> reasonList;

		public ReportAdapter(List items) {
			super(items);
			this.reasonList = items;
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ReportViewHolder holder = null;

			if (convertView == null) {
				holder = new ReportViewHolder();
				convertView = inflater.inflate(R.layout.item_job_recruit_pop, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_job_recruit_text);

				convertView.setTag(holder);
			} else {
				holder = (ReportViewHolder) convertView.getTag();
			}

			holder.textView.setTextColor(activity.getResources().getColor(R.color.text_color_06c1ae));
			holder.textView.setText(reasonList.get(position));

			return convertView;
		}

		private class ReportViewHolder {
			TextView textView;
		}
	}
	
	public interface ReportSelectListener {

		public void onReportSelected(String report);
	}
}
