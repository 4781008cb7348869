/*
 * Lists job categories. Each PositionParentModel row shows its name in a TextView and its child
 * PositionSecondModel entries as text tags in a FlowLayout. The list is kept in the base class's
 * mDataList through setDataList. Binding calls the inner holder's refresh, which rebuilds every
 * tag on each bind.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职位首页职位列表
 */

public class PositionAdapter<T> extends RecyclerBaseAdapter<PositionParentModel> {
	private BaseActivity context;

	public PositionAdapter(BaseActivity context,List<PositionParentModel> data){

		this.context = context;
		super.setDataList(data);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_position, null);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Position indexes the base class list set in the constructor; a null entry is skipped.
		PositionParentModel model = mDataList.get(position);
		if(null != model){
			((ViewHolder) holder).refresh(model,position);
		}
	}

	/**
	 * A non-static inner class, so refresh can reach the adapter's context to inflate tags.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		TextView tv_type;
		FlowLayout flowLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			tv_type = (TextView) itemView.findViewById(R.id.tv_item_position_type);
			flowLayout = (FlowLayout) itemView.findViewById(R.id.fl_position_list);
		}
		public void refresh(PositionParentModel model, int position) {
			String strType = model.getJob_name();
			if(ValidateHelper.isNotEmptyString(strType)) {
				tv_type.setText(strType);
			} else {
				// Cleared rather than left alone, so a recycled row never shows the previous
				// category's name.
				tv_type.setText("");
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			// The cast needs getChildDic to return an ArrayList or null; any other List type
			// throws ClassCastException.
			ArrayList<PositionSecondModel> data = (ArrayList<PositionSecondModel>) model.getChildDic();
			// recycled holders still carry the previous item's tags
			flowLayout.removeAllViews();
			if(ValidateHelper.isNotEmptyCollection(data)){
				for (int i = 0; i <data.size() ; i++) {
					// Inflated with flowLayout as parent but not attached, so the layout's
					// attributes resolve. The view is then added with fresh wrap-content margin
					// params.
					TextView text = (TextView) inflater.inflate(R.layout.item_position_list, flowLayout, false);
					ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,   ViewGroup.LayoutParams.WRAP_CONTENT);
					// Each tag text gets a trailing separator; for example, a child named "A"
					// shows as "A | ".
					text.setText(data.get(i).getJob_name()+" | ");
					flowLayout.addView(text, margin);
				}
			}
		}
	}
}
