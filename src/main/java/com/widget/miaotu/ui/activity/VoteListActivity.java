/*
 * Shows the ranking of a vote activity's entries as a pull-to-refresh list that loads ten entries
 * per page and appends further pages on load-more. listModel carries the vote id and page number
 * across requests. Each successful getVoteList raises the page by one, while pull-to-refresh, or a
 * returning detail page with result code 131, resets it to 0 and replaces the list. Nothing is set
 * up unless the intent carries an ActivityModel.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.VoteProject;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.VoteRankingAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView.InternalListView;

import java.util.ArrayList;

/**
 * 投票列表排行页面
 */
public class VoteListActivity<T> extends BaseActivity implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
	private PullToRefreshListView pullToRefreshView;
	private InternalListView listView;
	private VoteRankingAdapter adapter;
	private boolean isShowLastItem = false;
	Intent intent;
	/**
	 * Holds the paging state shared by initView, getVoteList, onRefresh and onActivityResult.
	 */
	private ListModel listModel = new ListModel();
	private ArrayList<Vote> votes = new ArrayList<Vote>();
	private VoteProject voteProject;
	private int voteId = 0;
	private ActivityModel activityModel;
	/**
	 * Total from the last response, passed to the adapter together with the votes.
	 */
	private int totalNum;
	
	private long cureeTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.pulltorefreshlistview);
		setTopicName("排行榜");
		setBackButton();
		activityModel = (ActivityModel) getValue4Intent("toprocontent");
		setRightShareButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 本地参与投票分享

				if (isCheckLogin()) {
					if (activityModel != null) {
						SharePopup.getInstance().show(VoteListActivity.this, v, activityModel, 12);
					}
				}
			}
		}, R.drawable.ic_pro_share);

		// Without an activityModel the views are never initialised and no list is requested.
		if (activityModel != null) {
			voteId = activityModel.getActivities_id();
			initView();
		}

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.list_pullListView);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnRefreshListener(this);
		listView = (InternalListView) pullToRefreshView.getRefreshableView();
		listView.setDivider(null);
		pullToRefreshView.setOnRefreshListener(this);
		// The adapter receives the activity's per-user vote limit when it is constructed.
		adapter = new VoteRankingAdapter(this, null, activityModel.getUser_upper_limit_num());
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		// Page size 10, starting at page 0.
		listModel.setNum(10);
		listModel.setPage(0);
		listModel.setVote_id(voteId);
		getVoteList(false);
	}

	/**
	 * 设置列表每一个Item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		if (adapter != null && ValidateHelper.isNotEmptyCollection(votes)) {
			// The position is offset by one, so row 1 opens votes.get(0).
			Vote vote = votes.get(position - 1);
			if (vote != null) {
				intent = new Intent(this, VotePersonContentActivity.class);
				intent.putExtra("toprocontent", vote);
				intent.putExtra("limitnum", activityModel.getUser_upper_limit_num());
				// Opened with request code 131; onActivityResult reloads from page 0 when that
				// page returns result code 131 with extras.
				startActivityForResult(intent, 131);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshView.onRefreshComplete();
		};
	};

	private void stopLoad() {
		handler.sendEmptyMessageDelayed(0, 600);

	}

	/**
	 * 获取投票排行列表
	 * 
	 * @param isLoadMore
	 */
	private void getVoteList(final boolean isLoadMore) {
		YLog.E("listModel", "" + listModel);
		ActivityCtl.getInstance().getVoteList(listModel, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object obj) {
				VoteProject voteProjects = (VoteProject) obj;
				// A full reload clears the collected entries and resets the load-more state before
				// adding the new page.
				if (!isLoadMore) {
					votes.clear();
					listView.resetLoadMore();
					isShowLastItem = false;
				}
				if (voteProjects != null) {
					totalNum = voteProjects.getTotalNum();
					if (ValidateHelper.isNotEmptyCollection(voteProjects.getVoteList())) {
						votes.addAll(voteProjects.getVoteList());
					}
				}
				setFoolter(votes, listView);
				adapter.updateVotes(votes, totalNum);
				// The page advances only after a success, so the next request after a failure asks
				// for the same page again.
				listModel.setPage(listModel.getPage() + 1);
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
				Command.errorNoByShowToast(errorMdel, VoteListActivity.this);
			}
		});
	}

	@Override
	public void loadMoreData() {
		getVoteList(true);
		// As with a refresh, the indicator is closed 600 ms after the request is sent.
		stopLoad();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Example: after three loaded pages the page number is 3; refresh sets it to 0, and the
		// response replaces the list with the first ten entries and leaves the page at 1.
		listModel.setPage(0);
		getVoteList(false);
		stopLoad();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry extras are considered, and the switch checks the result code,
		// not the request code.
		if (data != null && data.getExtras() != null) {
			switch (resultCode) {
			case 131:// 刷新列表
				YLog.E("DDDDDDDDDDD");
				listModel.setPage(0);
				getVoteList(false);
				break;
			default:
				break;
			}
		}
	}
}
