/*
 * Lists job categories as a title row above a grid of child positions. Tapping the title or a grid
 * cell opens PositionSelectActivity with the parent PositionParentModel in a Bundle under
 * position_select. A grid tap also sends the tapped index. The list is stored locally and
 * registered with the base class; binding reads the local reference and calls the holder's
 * refresh, which replaces the grid adapter and the listeners on each bind.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.ui.activity.PositionSelectActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职位首页职位列表
 */

public class PositionAdapter1 extends RecyclerBaseAdapter {
	private BaseActivity context;
	private List<PositionParentModel> list = new ArrayList<>();

	public PositionAdapter1(BaseActivity context, List<PositionParentModel> data) {

		this.context = context;
		this.list = data;
		super.setDataList(list);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_position1, null);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Reads the locally stored list, not mDataList; both come from the same constructor
		// argument.
		PositionParentModel model = list.get(position);
		if (null != model) {
			((ViewHolder) holder).refresh(model, position);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_type;
		RelativeLayout rlTitle;
		OVGridView gridView;

		public ViewHolder(View itemView) {
			super(itemView);
			rlTitle = (RelativeLayout) itemView.findViewById(R.id.rl_item_position1_title);
			tv_type = (TextView) itemView.findViewById(R.id.tv_item_position1_title);
			gridView = (OVGridView) itemView.findViewById(R.id.gv_item_position1_list);
		}

		/**
		 * model is final so the click listeners created below can capture it.
		 */
		public void refresh(final PositionParentModel model, int position) {
			String strType = model.getJob_name();
			if (ValidateHelper.isNotEmptyString(strType)) {
				tv_type.setText(strType);
			} else {
				tv_type.setText("");
			}
			LayoutInflater.from(context);
			ArrayList<PositionSecondModel> data = (ArrayList<PositionSecondModel>) model.getChildDic();
			// An empty child list clears the grid's adapter and item listener.
			if (ValidateHelper.isNotEmptyCollection(data)) {
				// A new PositionGridAdapter is built on every bind, so the grid always shows the
				// current model's children and not a recycled row's.
				PositionGridAdapter gridViewadapter = new PositionGridAdapter(context, data);
				gridView.setAdapter(gridViewadapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
						YLog.E("position", index + "==");
						Bundle bundle = new Bundle();
						bundle.putSerializable("position_select", model);
						bundle.putInt("index", index);
						context.startActivityByClass(PositionSelectActivity.class, bundle);
					}
				});
			} else {
				gridView.setAdapter(null);
				gridView.setOnItemClickListener(null);
			}
			// Set on every bind, replacing the previous listener, and sends only the parent, with
			// no index.
			rlTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("position_select", model);
					context.startActivityByClass(PositionSelectActivity.class, bundle);
				}
			});

		}
	}
}
