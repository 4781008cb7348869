/*
 * Shows a paged list of the users who viewed the signed-in user. initView wires the
 * pull-to-refresh list and sets pageMode to page 0, size 10, with the user id. It then shows any
 * list cached in SystemParams under "myVisitedList" and fetches page 0. Each successful getData
 * either replaces the list (refresh) or appends to it, then advances the page. setFoolter stops
 * paging once a page returns fewer than 10 rows. Pulling down or reloading resets to page 0, and
 * scrolling to the end loads the next page until isShowLastItem is true.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyVisitedModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyVisitedAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 看过我的页面
 */
public class MyVisitedActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {
	private PullToRefreshListView pullToRefreshView;
	private PullToRefreshListView.InternalListView listView;
	MyVisitedAdapter adapter;
	/**
	 * True once the last page has arrived; while true, loadMoreData does nothing.
	 */
	private boolean isShowLastItem = false;
	Intent intent;
	LinearLayout llEmpty;
	ArrayList<MyVisitedModel> myVisitedModels = new ArrayList<MyVisitedModel>();
	ListModel pageMode;
	/**
	 * Stays 0 when UserCtl reports no id. initView then leaves pageMode's user id unset, but
	 * onRefresh writes this 0 into it.
	 */
	int userId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_my_visited);
		setBackButton();
		setTopicName("看过我的");
		initView();
	}

	public void initView() {
		llEmpty = (LinearLayout) findViewById(R.id.ll_my_visited_empty);
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_visitrd_listView);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnRefreshListener(this);
		listView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
		listView.setDivider(null);
		listView.setOnLoadMoreListener(this);
		adapter = new MyVisitedAdapter(this,null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		if(UserCtl.getInstance().getUserId()!=0){
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		if(ValidateHelper.isNotEmptyString( SystemParams.getInstance().getString("myVisitedList"))){
			// The cached list is shown before the network reply; a successful refresh clears this
			// same list and refills it.
			myVisitedModels = (ArrayList<MyVisitedModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString("myVisitedList"),MyVisitedModel.class);
			
			if(ValidateHelper.isNotEmptyCollection(myVisitedModels)){
				adapter.setData(myVisitedModels);
			}
		}
		getData(true);

	}

	/**
	 * The 10 matches the page size. For example, 7 rows means no more pages, 10 rows resets the
	 * footer, and an empty or null page also means no more.
	 */
	private void setFoolter(ArrayList<MyVisitedModel> tempChats) {
		if (ValidateHelper.isNotEmptyCollection(tempChats)) {
			if (tempChats.size() < 10) {
				isShowLastItem = true;
				listView.showNoMoreItems();
			}else {
				listView.resetFooter();
				isShowLastItem =false;
			}
		}else {
			isShowLastItem = true;
			listView.showNoMoreItems();
		}
	}

	public void getData(final boolean refresh) {
		UserCtl.getInstance().getMyVisitedList(pageMode, new ResponseArrayListener<MyVisitedModel>() {

			@Override
			public void onSuccess(ArrayList<MyVisitedModel> tempModel) {
				dismissLoading();
				showContentView();

				// The empty view is updated only on refresh, so an empty later page does not hide
				// rows already shown.
				if(refresh){
					if(ValidateHelper.isEmptyCollection(tempModel)){
						llEmpty.setVisibility(View.VISIBLE);
					}else{
						llEmpty.setVisibility(View.GONE);
					}
				}
				if(refresh){
					myVisitedModels.clear();
					listView.resetFooter();
					isShowLastItem = false;
				}
				if (ValidateHelper.isNotEmptyCollection(tempModel)) {
					myVisitedModels.addAll(tempModel);
				}
				setFoolter(tempModel);
				adapter.setData(myVisitedModels);
				// The page advances only on success, so a failed load retries the same page next
				// time.
				pageMode.setPage(pageMode.getPage() + 1);
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
				dismissLoading();
				// The error view appears only when nothing is listed; otherwise the rows on screen
				// stay.
				if((myVisitedModels!=null && myVisitedModels.size()==0))
				showError();
			}

		});

	}

	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		onRefresh(null);
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshView.onRefreshComplete();
		}

	};

	private void stopLoad() {
		// Ends the refresh indicator after 600 ms whether or not the request has finished.
		handler.sendEmptyMessageDelayed(0, 600);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		if(MethordUtil.isNetworkConnected(this)){
			if(adapter != null && ValidateHelper.isNotEmptyCollection(myVisitedModels)){
				// The list position is shifted by one before indexing, so position 1 maps to
				// element 0.
				MyVisitedModel model = myVisitedModels.get(position-1);
				if(model != null){
					User user = model.getUserChildrenInfo();
					if(user != null){
						Bundle bd = new Bundle();
						bd.putSerializable("toperson", user);
						startActivityByClass(PersonActivity.class, bd);
					}
				}
			}
		}else{
			showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void loadMoreData() {
		if (!isShowLastItem) {
			stopLoad();
			getData(false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		// Resets paging so that getData(true) fetches the first page and replaces the list.
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setUser_id(userId);
		getData(true);

	}
}
