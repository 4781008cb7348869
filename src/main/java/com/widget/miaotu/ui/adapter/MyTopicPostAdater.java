/*
 * Binds a list of TopicModel items to rows inflated from item_my_post_product, each wrapped in a
 * MyTopicPostViewHolder built with the activity. The list is stored here and also handed to
 * RecyclerBaseAdapter.setDataList. Binding and counting then read the local topicModels reference.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.holder2.MyTopicPostViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题adapter
 */

public class MyTopicPostAdater extends RecyclerBaseAdapter {

	private BaseActivity mactivity;
	private List<TopicModel> topicModels = new ArrayList<>();

	public MyTopicPostAdater(BaseActivity activity, List<TopicModel> models) {
		this.mactivity = activity;
		this.topicModels = models;
		// Also registers the list with the base class, but the overrides in this class read
		// topicModels rather than the base class's field.
		super.setDataList(topicModels);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(mactivity).inflate(R.layout.item_my_post_product, null);
		MyTopicPostViewHolder viewHolder = new MyTopicPostViewHolder(view, mactivity);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		TopicModel model = topicModels.get(i);
		// The instanceof check guards the cast; a holder of any other type is left unbound.
		if (model != null && viewHolder instanceof MyTopicPostViewHolder) {
			((MyTopicPostViewHolder)viewHolder).setData(model, i);
		}

	}


	@Override
	public int getItemCount() {
		return topicModels.size();
	}
}
