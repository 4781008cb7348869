/*
 * Feeds a RecyclerView from a list of MiaomuModel items. Each row is inflated from item_my_seeding
 * and wrapped in a MySeedingHolder that gets the activity and the listener. Binding passes the
 * model and its position to that holder. The constructor stores the caller's list reference, so
 * later changes to that list show once the adapter is notified.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.holder2.MySeedingHolder;
import com.widget.miaotu.ui.listener.MySeedingListener;

import java.util.ArrayList;

/**
 * 苗亩adapter
 */

public class MySeedingAdapter extends RecyclerView.Adapter<MySeedingHolder> {

	private BaseActivity mContext;

	private ArrayList<MiaomuModel> lists = new ArrayList<MiaomuModel>();

	private MySeedingHolder holder;

	private MySeedingListener mlistener;

	public MySeedingAdapter(BaseActivity mcontext, ArrayList<MiaomuModel> models, MySeedingListener listener) {
		this.mContext = mcontext;
		this.lists = models;
		this.mlistener = listener;
	}
	@Override
	public MySeedingHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = View.inflate(mContext, R.layout.item_my_seeding, null);
		holder = new MySeedingHolder(view, mContext, mlistener);
		return holder;
	}

	@Override
	public void onBindViewHolder(MySeedingHolder holder, int position) {
		// A null entry is skipped, so the recycled holder keeps whatever it was last bound to.
		MiaomuModel model = lists.get(position);
		if (model != null) {
			holder.setSeedingData(model, position);
		}
	}


	@Override
	public int getItemCount() {
		// The count comes straight from the stored list, so a null list passed to the constructor
		// makes this throw.
		return lists.size();
	}
}
