/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, ten per page. initView builds
 * the list, first fills it from a cached JSON list stored under "myCommentList", and then calls
 * getData(true). getData asks UserCtl for the page held in pageMode. On success it either replaces
 * or appends to myCommentModels, then advances the page, while setFoolter uses the page size to
 * decide whether the footer says there is no more data. Pull-down goes through onRefresh and
 * scroll-to-end through loadMoreData, and both end the refresh animation through the delayed
 * handler message.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyCommentModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyCommentAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseCommentListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的评论Activity
 */
public class MyCommentActivity extends BaseActivity implements
		OnLoadMoreListener, ResponseCommentListener,PullToRefreshBase.OnRefreshListener {
	private Intent intent;
	private PullToRefreshListView pullToRefreshListView;
	private PullToRefreshListView.InternalListView listView;
	private MyCommentAdapter adapter;
	/**
	 * Set once a page returns fewer than ten items or none; while it is true, loadMoreData
	 * requests nothing.
	 */
	private boolean isShowLastItem = false;
	private ArrayList<MyCommentModel> myCommentModels = new ArrayList<MyCommentModel>();
	private ListModel pageMode;
	/**
	 * Stays 0 when UserCtl reports 0, and onRefresh then sends 0 as the user id.
	 */
	private int userId = 0;
	/**
	 * Any message ends the pull-to-refresh animation; stopLoad posts one 500 ms later, whenever
	 * the request itself returns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		}
	};
	LinearLayout llEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_my_comment);
		setBackButton();
		setTopicName(R.string.self_comment);
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		llEmpty = (LinearLayout) findViewById(R.id.ll_my_comment_empty);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_my_comment);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		
		/***评论******/
		adapter = new MyCommentAdapter(MyCommentActivity.this, null,
				MyCommentActivity.this);
		listView.setAdapter(adapter);

		/*****评论****/
		pageMode = new ListModel();
		// Pages start at 0 and getData adds one after every successful load, so the first refresh
		// fetches page 0 and the next load-more fetches page 1.
		pageMode.setPage(0);
		pageMode.setNum(10);
		if (UserCtl.getInstance().getUserId() != 0) {
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}

		// 先显示缓存的评论列表
		if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myCommentList"))) {
			myCommentModels =(ArrayList<MyCommentModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString("myCommentList"),
					MyCommentModel.class);
			if (ValidateHelper.isNotEmptyCollection(myCommentModels)) {
				adapter.setData(myCommentModels);
			}
		}
		
		getData(true);
		
	}

	/**
	 * 当加载的数据小于pagemodel.num().则设置底部为没有更多消息
	 * @param comments
	 */
	private void setFoolter(ArrayList<MyCommentModel> comments){
		if(ValidateHelper.isNotEmptyCollection(comments)){			
			// Matches the page size of 10 set on pageMode: a page of 7 means the last page was
			// reached, while a full page of 10 keeps loading enabled.
			if(comments.size()<10){
				isShowLastItem=true;
				listView.setNoMoreData();
			}else{
				listView.resetFooter();
				isShowLastItem=false;
			}
		}else{
			isShowLastItem=true;
			listView.setNoMoreData();
		}
	}
	
	/***
	 * 获取数据
	 * 
	 * @param isRefresh是否是下拉刷新
	 */
	public void getData(final boolean isRefresh) {
		UserCtl.getInstance().getCommentList(pageMode,
				new ResponseArrayListener<MyCommentModel>() {
					@Override
					public void onSuccess(ArrayList<MyCommentModel> comments) {
						dismissLoading();
						showContentView();
						// The empty view appears only when a refresh returns nothing; an empty
						// load-more page leaves it as it was, and a non-empty page hides it.
						if (isRefresh&&ValidateHelper.isEmptyCollection(comments)) {
							llEmpty.setVisibility(View.VISIBLE);
						} else if (ValidateHelper.isNotEmptyCollection(comments)) {
							llEmpty.setVisibility(View.GONE);
						}
							YLog.E("size", myCommentModels.size() + String.valueOf(myCommentModels));
						// A refresh replaces the list instead of appending and re-enables
						// load-more before setFoolter evaluates the new page.
						if (isRefresh) {
							myCommentModels.clear();
							listView.resetFooter();
							isShowLastItem=false;
						}
						setFoolter(comments);
						myCommentModels.addAll(comments);
						adapter.setData(myCommentModels);
						pageMode.setPage(pageMode.getPage() + 1);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						dismissLoading();
						// The error screen is shown only when the list holds nothing, cached or
						// loaded; otherwise the existing items stay visible.
						if (myCommentModels != null
								&& myCommentModels.size() == 0) {
							showError();
						}
					}
				});
	}

	/******************* 接口方法 ***********************/
	/**
	 * 重复加载
	 */
	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		getData(true);
	}

	private void stopLoad() {
		handler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * 点击发布者头像按钮,显示发布者详细信息
	 */
	@Override
	public void clickHead(User user,int position) {
		if (MethordUtil.isNetworkConnected(MyCommentActivity.this)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("toperson", user);
			startActivityByClass(PersonActivity.class, bundle);
		} else {
			showToast("网络连接失败，请检查网络");
		}
	}

	/**
	 * 评论被点击，跳转到该评论的原文
	 */
	@Override
	public void clickContent(int position,int id, int type, int uid) {
		YLog.E("uid", uid+"==");
		if (MethordUtil.isNetworkConnected(MyCommentActivity.this)) {
			// Types 1 and 3 open the same product screen as a sell or buy item, and type 2 opens
			// the topic; any other type does nothing.
			if (type == 1) {
				intent = new Intent(MyCommentActivity.this,ProductDetailsActivity.class);
				intent.putExtra("pro_type", "sell");
				intent.putExtra("product_id", id);
				startActivity(intent);
			} else if (type == 3) {
				intent = new Intent(MyCommentActivity.this,ProductDetailsActivity.class);
				intent.putExtra("pro_type", "buy");
				intent.putExtra("product_id", id);
				startActivity(intent);
			} else if (type == 2) {
				intent = new Intent(MyCommentActivity.this,TopicContentActivity.class);
				intent.putExtra("topicid", id);
				intent.putExtra("mycomment", true);
				intent.putExtra("protag", "topicself");
				startActivity(intent);
			}
		} else {
			showToast("网络连接失败，请检查网络");
		}
	}

	

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		// Resets paging to page 0 before getData(true), so the refresh fetches the first page for
		// userId.
		myCommentModels.clear();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setUser_id(userId);
		getData(true);
	}

	

	/**
	 * 加载更多数据
	 */
	@Override
	public void loadMoreData() {
		// Skips the request once the last page has been seen.
		if (!isShowLastItem) {
			stopLoad();
			getData(false);
		}
	}

	

	
}
