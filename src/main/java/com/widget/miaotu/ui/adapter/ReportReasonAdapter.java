/*
 * Shows a list of report-reason strings as single-text rows, one reason per position. The list
 * given to the constructor goes to DataListAdapter and is also kept so that getItemView can index
 * it directly. Rows are inflated once and reused through a holder in the view tag.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

public class ReportReasonAdapter extends DataListAdapter {

	private BaseActivity activity;
	private ListView listView;
	/**
	 * This is the same list reference handed to super, so any change made to it by the caller is
	 * seen both here and in the base adapter's count.
	 */
	private List<String> reasons;
	private LayoutInflater inflater = null;


	public ReportReasonAdapter(BaseActivity activity, List<String> list, ListView listView) {
		super(list);
		this.activity = activity;
		this.reasons = list;
		this.listView = listView;
		inflater = LayoutInflater.from(this.activity);


	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		// A new holder is made only when the row is first inflated; recycled rows take theirs back
		// from the tag.
		final ReportViewHolder holder;
		if (view == null) {
			holder = new ReportViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_detail_report, null);

			holder.reasonText = (TextView) view
					.findViewById(R.id.tv_report_select);


			view.setTag(holder);
		} else {
			holder = (ReportViewHolder) view.getTag();
		}
		// reasons is the same list passed to super, so position indexes it directly. Position must
		// stay within its size.
		holder.reasonText.setText(reasons.get(position));

		return view;
	}


	/**
	 * Caches the reason TextView for a row.
	 */
	private static class ReportViewHolder {
		TextView reasonText;
	}

}
