/*
 * Shows the current user's own posted topics in an IRecyclerView with pull-to-refresh and
 * load-more, requesting pages from TopicCtl.getTopicList with the static pageMode. The adapter is
 * built on topicModels, so each change to that list is followed by notifyDataSetChanged. On first
 * visibility, topics cached as JSON under myTopicList are shown before page 0 is requested.
 * currentPage and the isLoadFinish gate coordinate load-more with refreshes, and
 * onTopicActivityResult removes a topic that a result marks as deleted.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyTopicPostAdater;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyTopicPostFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

	private View view;

	private BaseActivity activity;

	private IRecyclerView xRecyclerView;

	private LinearLayout llEmpty;

	private LinearLayoutManager linearLayoutManager;

	private TextView tvEmpty;

	private MyTopicPostAdater adapter;

	/**
	 * Next page for load-more; after a refresh that returns rows it is 1.
	 */
	private int currentPage = 0;

	private List<TopicModel> topicModels = new ArrayList<TopicModel>();

	/**
	 * Starts false, so load-more does nothing until the first request succeeds.
	 */
	private boolean isLoadFinish = false;

	/**
	 * Static, so every instance shares one request object; initData sets its row count and user
	 * ids, and each fetch sets its page.
	 */
	private static ListModel pageMode = new ListModel();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_publish_position;
	}

	@Override
	public void initViews(View view) {
		this.view = view;
		llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_frag_publish_position_empty);
		tvEmpty = (TextView) this.view.findViewById(R.id.tv_publish_position_empty);
		xRecyclerView = (IRecyclerView) this.view.findViewById(R.id.publish_position_recylerview);

		linearLayoutManager = new LinearLayoutManager(activity);
		xRecyclerView.setLayoutManager(linearLayoutManager);
		// The adapter is given topicModels, and this class only changes that list in place.
		adapter = new MyTopicPostAdater(activity, topicModels);
		xRecyclerView.setIAdapter(adapter);

	}

	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
		if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString(
				"myTopicList"))){
			String proData = SystemParams.getInstance().getString("myTopicList");
			YLog.E("allpro", proData);
			// Cached topics appear before the network reply. If the refresh then returns nothing,
			// they stay in topicModels while the empty view hides the recycler.
			ArrayList<TopicModel> alAreas = (ArrayList<TopicModel>) JSONHelper.jsonToList(proData, TopicModel.class);
			if (ValidateHelper.isNotEmptyCollection(alAreas)) {
				topicModels.addAll(alAreas);
				adapter.notifyDataSetChanged();
			}
		}
		
		
		getWantBuyListData(true);
	}


	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		getWantBuyListData(true);
	}

	@Override
	public void addListener() {
		xRecyclerView.setOnRefreshListener(this);
		xRecyclerView.setOnLoadMoreListener(this);
	}

	@Override
	public void initData() {
		pageMode.setNum(10);
		pageMode.setMy_user_id(UserCtl.getInstance().getUserId());
		pageMode.setUser_id(UserCtl.getInstance().getUserId());
	}

	/**
	 * @param isRefresh
	 *            是否初始化数据
	 */
	public void getWantBuyListData(final boolean isRefresh) {
		// A refresh asks for page 0. Load-more continues from currentPage.
		pageMode.setPage(isRefresh ? 0 : currentPage);
		TopicCtl.getInstance().getTopicList(pageMode, false, new ResponseArrayListener<TopicModel>() {

			@Override
			public void onSuccess(ArrayList<TopicModel> t) {
				if (isRefresh) {
					currentPage = 0;
				}
				isLoadFinish = true;
				xRecyclerView.setRefreshing(false);
				showContentView();
				if (isRefresh && ValidateHelper.isEmptyCollection(t)) {
					xRecyclerView.setVisibility(View.GONE);
					llEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(getResources().getString(R.string.my_topic_post_empty));
				} else {
					llEmpty.setVisibility(View.GONE);
					xRecyclerView.setVisibility(View.VISIBLE);
				}

				if (ValidateHelper.isNotEmptyCollection(t)) {
					// After a successful refresh, currentPage goes from 0 to 1, so the next
					// load-more asks for page 1; an empty reply leaves it unchanged.
					currentPage++;
					if (isRefresh) {
						topicModels.clear();
					}
					topicModels.addAll(t);
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
				if (!isRefresh) {
					isLoadFinish = true;
				}
				xRecyclerView.setRefreshing(false);
				stopProgressDialog();
				// The error screen appears only when the network is missing and no items are
				// shown.
				if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent()) && adapter.getItemCount() == 0) {
					showError();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		getWantBuyListData(true);
	}

	@Override
	public void onLoadMore(View loadMoreView) {
		// This gate allows one load-more at a time. It closes once the request is sent, and a
		// success or a failed load-more reopens it.
		if (isLoadFinish) {
			getWantBuyListData(false);
			isLoadFinish = false;
		}
	}

	/**
	 * 删除成功，更新数据
	 */
	public void onTopicActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on result code 130. When the delete flag is set, the index extra must be a valid
		// position in topicModels.
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 130:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					int index = bundle.getInt("index");
					if (bundle.getBoolean("delete")) {
						topicModels.remove(index);
					}
					// The list is redrawn whether or not a row was removed.
					adapter.notifyDataSetChanged();
				} else {
					YLog.E("bundle is null");
				}

			} else {
				YLog.E("data is null");
			}
			break;

		default:
			break;

		}
	}

}
