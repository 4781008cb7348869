/*
 * Lists job search conditions in a popup and colours one of them as selected. The labels are kept
 * both in the base adapter and in labels, and getItemView reads the text from labels at each
 * position, so the two lists must stay the same length; setItems replaces both together with the
 * selection.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * 招聘职位搜索条件 List
 */
public class JobRecruitPopAdapter extends DataListAdapter {

	private BaseActivity activity;
	private LayoutInflater inflater = null;
	private List<String> labels; 
	
	/**
	 * Index of the highlighted row; it defaults to 0 so the first row is highlighted, and a value
	 * outside the list highlights nothing.
	 */
	private int selectedIndex = 0;
	
	public JobRecruitPopAdapter(BaseActivity activity, List<String> items) {
		super(items);
		this.activity = activity;
		this.labels = items;
		inflater = LayoutInflater.from(this.activity);

	}

	public JobRecruitPopAdapter(BaseActivity activity, List<String> items, int selectedIndex) {
		super(items);
		this.activity = activity;
		this.labels = items;
		this.selectedIndex = selectedIndex;
		inflater = LayoutInflater.from(this.activity);

	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		JobRecruitHolder holder = null;

		if (convertView == null) {
			holder = new JobRecruitHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_job_recruit_pop, null);
			
			holder.labelView = (TextView) convertView.findViewById(R.id.tv_job_recruit_text);		
			convertView.setTag(holder);
		} else {
			holder = (JobRecruitHolder) convertView.getTag();
		}

		// The colour is set on every bind, so a reused view never keeps the highlight from another
		// position.
		if (selectedIndex == position) {
			holder.labelView.setTextColor(activity.getResources().getColor(R.color.font_06c1ae));
		}else {
			holder.labelView.setTextColor(activity.getResources().getColor(R.color.font_color_515054));
		}
		
		holder.labelView.setText(labels.get(position));
		
		return convertView;
	}

	/**
	 * Replaces both lists and the selection together. Rows read labels at the positions the base
	 * list supplies.
	 */
	public void setItems(List<String> list, int index) {
		labels = list;
		selectedIndex = index;
		this.setItems(list);
	}
	
	private static class JobRecruitHolder {
	
		TextView labelView;
	}

}
