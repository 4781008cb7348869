/*
 * Fills a grid of job positions (PositionSecondModel) with one name label per cell. It inflates
 * item_grid_position only when no view is recycled and caches the cell's TextView in a
 * PositionViewHolder kept as the view tag.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class PositionGridAdapter extends DataListAdapter {
	/**
	 * Used only as the context for inflating cells.
	 */
	BaseActivity activity;

	public PositionGridAdapter(BaseActivity activity, List<PositionSecondModel> list) {
		super(list);
		this.activity = activity;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {

		PositionSecondModel item = (PositionSecondModel) getItem(position);
		PositionViewHolder holder = null;
		// A fresh cell is inflated and tagged with its holder; a recycled cell returns its holder
		// through getTag.
		if (convertView == null) {
			holder = new PositionViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_position, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_grid_position_name);
			convertView.setTag(holder);
		} else {
			holder = (PositionViewHolder) convertView.getTag();
		}
		if (item != null) {

			// An empty job name clears the text, so a recycled cell does not keep its previous
			// name.
			if(ValidateHelper.isNotEmptyString(item.getJob_name())){
				holder.name.setText(item.getJob_name());
			} else {
				holder.name.setText("");
			}


		}
		return convertView;
	}

	/**
	 * Holds the cell's single label so findViewById runs once per inflated cell.
	 */
	private static class PositionViewHolder {
		private TextView name;
	}
}
