/*
 * Shows a vote activity as a two-column grid of entries under a header that holds the activity
 * title, picture, participant count and a live end-time countdown. It also lets the user search
 * entries, cast votes, and open entry details or the ranking page. Each onResume uses the
 * ActivityModel passed in the intent, or fetches it by the act_id extra when it is absent, and
 * then calls getVoteProjectList, so returning to this screen reloads the grid. The list callback
 * replaces votes, surplus and totalNum and restarts the countdown. voteToProject checks the
 * per-user limit before opening VotePopup, and votComplete sends a vote and updates votes and
 * surplus locally without refetching.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.VoteProject;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.VoteGridAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnVoteCompleteListener;
import com.widget.miaotu.ui.listener.OnVoteToProjectListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.HeaderGridView;
import com.widget.miaotu.ui.views.VotePopup;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * 微投票活动列表
 */
public class VoteGridViewActivity<T> extends BaseActivity implements OnClickListener, OnKeyListener, OnItemClickListener, OnVoteCompleteListener, OnVoteToProjectListener, OnRefreshListener {
	private HeaderGridView gridView;
	private VoteGridAdapter adapter;
	private PullToRefreshGridView pullToRefreshGridView;
	/**
	 * 要查询活动的ID
	 */
	private int voteId = 0;
	private ListModel listModel;
	private EditText etSeach;
	private TextView tvVote;
	private View headView;
	/**
	 * 活动对象
	 */
	private ActivityModel activityModel;
	/**
	 * 投票活动的ID
	 */
	private int act_vote_id = 0;
	/**
	 * 投票活动返回
	 */
	private VoteProject voteProject;
	private VotePopup votePopwindow;
	/**
	 * 投票活动列表
	 */
	private ArrayList<Vote> votes = new ArrayList<Vote>();

	Intent intent;
	/**
	 * surplus is compared against count: once surplus reaches count, voteToProject refuses to open
	 * the vote popup.
	 */
	private int surplus = 0;// 已投票次数
	private int totalNum = 0;// 投票人数
	/**
	 * 每人投票次数上限
	 */
	private int count = 0;
	private SimpleDraweeView layoutBG;
	private TextView tvCountVote;

	private TextView tvHeadEndTime;
	private TextView tvHeadTitle;
	/**
	 * Replaced on each successful list load; the previous instance is cancelled first, and
	 * onDestroy cancels the current one.
	 */
	private EndTimeCountDown time;
	/**
	 * Server date from the last list response, passed to getStandardDate on every tick together
	 * with the remaining milliseconds.
	 */
	private String curTime = "";
	private TextView tvVoteDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_vote_gridview);
		setTopicName("投票活动");
		setBackButton();
		// May be null when the activity is started only with act_id; onResume then loads the
		// activity by voteId.
		activityModel = (ActivityModel) getValue4Intent("toprocontent");
		voteId = getIntent().getIntExtra("act_id", 0);
		setRightShareButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 本地参与投票分享
				if (isCheckLogin()) {
					if (activityModel != null) {
						// Sharing needs both a logged-in user and a loaded activityModel;
						// otherwise the click does nothing beyond the login check.
						SharePopup.getInstance().show(VoteGridViewActivity.this, v, activityModel, 11);

					}
				}
			}
		}, R.drawable.ic_pro_share);
		initView();

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.list_pullGridView);
		etSeach = (EditText) findViewById(R.id.et_vote_search);
		tvVote = (TextView) findViewById(R.id.tv_vote_push);
		etSeach.setOnKeyListener(this);
		// Inflated without a parent and later added as the grid header, so its child views are
		// looked up on headView, not on the activity.
		headView = getLayoutInflater().inflate(R.layout.header_vote, null);

		layoutBG = (SimpleDraweeView) headView.findViewById(R.id.iv_vote_head_img);
		tvCountVote = (TextView) headView.findViewById(R.id.tv_vote_count);
		tvVoteDetails = (TextView) headView.findViewById(R.id.tv_vote_details);
		tvHeadEndTime = (TextView) headView.findViewById(R.id.tv_vote_endTime);
		tvHeadTitle = (TextView) headView.findViewById(R.id.tv_vote_header_title);
		tvVote.setOnClickListener(this);
		tvVoteDetails.setOnClickListener(this);
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshGridView.setOnRefreshListener(this);
		gridView = (HeaderGridView) pullToRefreshGridView.getRefreshableView();
		pullToRefreshGridView.setOnRefreshListener(this);
		// The adapter starts with no items and the initial surplus of 0; getVoteProjectList later
		// fills it through setItems, and votComplete pushes new counts through updateVotes.
		adapter = new VoteGridAdapter(this, null, surplus, this);
		gridView.addHeaderView(headView);
		gridView.setVerticalSpacing(MethordUtil.dp2px(this, 8));
		gridView.setHorizontalSpacing(MethordUtil.dp2px(this, 4));
		gridView.setAdapter(adapter);
		gridView.setNumColumns(2);
		gridView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		int viewId = v.getId();
		// The details page and the ranking page both receive the same activityModel under the key
		// toprocontent.
		if (viewId == R.id.tv_vote_details) {// 投票活动详情
			intent = new Intent(VoteGridViewActivity.this, VoteContentActivity.class);
			intent.putExtra("toprocontent", activityModel);
			// Request code 135; the grid is reloaded anyway by onResume when the user comes back.
			startActivityForResult(intent, 135);

		} else if (viewId == R.id.tv_vote_push) {// 投票排行榜
			bundle.putSerializable("toprocontent", activityModel);
			startActivityByClass(VoteListActivity.class, bundle);

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread and closes the pull-to-refresh indicator.
			pullToRefreshGridView.onRefreshComplete();

		}
	};

	private void stopLoad() {
		// The indicator is closed 600 ms after the request is sent, whether or not the response
		// has arrived by then.
		handler.sendEmptyMessageDelayed(0, 600);

	}

	/**
	 * 
	 * 设置GridView每一个Item的点击事件
	 *
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped, and the list index is the grid position less two, so the item at
		// grid position 2 opens votes.get(0).
		if (position != 0) {
			if (adapter != null && ValidateHelper.isNotEmptyCollection(votes)) {
				Vote vote = votes.get(position - 2);
				if (vote != null) {
					intent = new Intent(VoteGridViewActivity.this, VotePersonContentActivity.class);
					intent.putExtra("toprocontent", vote);
					intent.putExtra("surplus", surplus);
					intent.putExtra("limitnum", activityModel.getUser_upper_limit_num());
					startActivity(intent);
				}
			}

		}

	}

	/**
	 * 
	 * 下拉刷新事件
	 *
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		getVoteProjectList(false);
	}

	/**
	 * 获取投票活动列表
	 * 
	 * @param isSearch
	 */
	private void getVoteProjectList(boolean isSearch) {
		listModel = new ListModel();
		listModel.setVote_id(voteId);
		// An empty project code requests the full list; a search sends the search box text
		// instead.
		String projectCode = "";
		if (isSearch) {
			projectCode = etSeach.getText().toString();
			// Because of this clear, a search that returns no entries leaves the grid empty
			// instead of showing the previous results.
			votes.clear();
		}
		listModel.setProject_code(projectCode);
		YLog.E("listmodel", "" + listModel);
		ActivityCtl.getInstance().getVoteProjectList(listModel, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object obj) {
				VoteProject voteProjects = (VoteProject) obj;
				if (voteProjects != null) {
					// When the response holds no entries, the counters and the countdown keep
					// their old values and votes is left as it was.
					if (ValidateHelper.isNotEmptyCollection(voteProjects.getData())) {
						votes = voteProjects.getData();
						surplus = voteProjects.getSurplus();
						totalNum = voteProjects.getTotalNum();
						tvCountVote.setText("已有" + totalNum + "人参与");
						curTime = voteProjects.getCurDate();
						if (time != null) {
							time.cancel();
						}
						// Cancelling first keeps a single timer writing into tvHeadEndTime.
						time = new EndTimeCountDown(YocavaHelper.getDateTimeMillis(activityModel.getActivities_endtime()), 1000);
						time.start();

					}
				}
				// Called on every successful response, including empty or null ones, so a list
				// cleared by a search is shown too.
				adapter.setItems(votes);
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
				Command.errorNoByShowToast(errorMdel, VoteGridViewActivity.this);
			}
		});
		// stopLoad is queued right after the request is issued, not from the callbacks.
		stopLoad();
	}

	/**
	 * 显示弹出框
	 */
	public void showPostComment(View v, Vote vote, int position) {
		// The popup is built once and then reused for later votes.
		if (votePopwindow == null) {
			votePopwindow = new VotePopup(this, this);
			votePopwindow.initWindow();
		}
		votePopwindow.show(v, 0, vote, surplus, count, position);

	}

	@Override
	public void voteToProject(int position) {
		if (ValidateHelper.isNotEmptyCollection(votes)) {
			Vote vote = votes.get(position);
			if (vote != null) {
				if (MethordUtil.isNetworkConnected(this)) {
					// Example: with a per-user limit count of 3, surplus 3 shows the exhausted
					// hint, while surplus 2 opens the popup.
					if (surplus >= count) {
						showHintLoading("您投票次数已用完，暂不能投票", false);
					} else {
						// The popup is anchored on the layout rl_vote_layout, and the list
						// position travels with it along with surplus and count.
						showPostComment(findViewById(R.id.rl_vote_layout), vote, position);
					}
				} else {
					showToast("网络连接失败，请检查网络");
				}

			}
		}

	}

	/**
	 * 直接投票
	 * 
	 * @param vote
	 * @param position
	 */
	@Override
	public void votComplete(Vote vote, final int position) {
		// Sends the user, project and vote ids; on success the entry's vote count and surplus are
		// incremented in place instead of refetching the list.
		if (vote != null) {
			ListModel listModel = new ListModel();
			listModel.setUser_id(UserCtl.getInstance().getUserId());
			listModel.setProject_id(vote.getProject_id());
			listModel.setVote_id(vote.getVote_id());
			ActivityCtl.getInstance().voteToPriect(listModel, new ResponseObjectListener() {

				@Override
				public void onSuccess(Object obj) {
					// position must still index the same entry in votes, because a reload in
					// between replaces the list.
					votes.get(position).setVote_num(votes.get(position).getVote_num() + 1);
					surplus = surplus + 1;
					adapter.updateVotes(votes, surplus);
					showHintLoading("投票成功！感谢您的参与！", true);
				}

				@Override
				public void onFailure(ErrorMdel errorMdel) {
					Command.errorNoByShowToast(errorMdel, VoteGridViewActivity.this);
				}
			});
		}
	}

	/**
	 * 
	 * 回车键触发搜索
	 *
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_ENTER == keyCode) {
			hideKeyBorad();
			getVoteProjectList(true);
		}
		// Returning false leaves the key event to the EditText's default handling.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		YLog.E("resume");
		// Without a model, the activity is fetched first, and the same header setup runs in its
		// callback.
		if (activityModel == null) {
			seletContentById(voteId);
		} else {
			// count and voteId come from the activity, so later list requests use the activity id
			// rather than the intent extra.
			count = activityModel.getUser_upper_limit_num();
			voteId = activityModel.getActivities_id();
			tvHeadTitle.setText("" + activityModel.getActivities_titile());
			if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
				String url = activityModel.getActivities_pic();
				loadImage(layoutBG, url, false);
			} else {
				UIHelpUtil.setCompanyDefaultImageView(this, layoutBG);
			}
			getVoteProjectList(false);
		}
	}

	/**
	 * 根据ID查询活动详情
	 * 
	 * @param id
	 */
	public void seletContentById(int id) {
		YLog.E("select content");
		ListModel listModel = new ListModel();
		listModel.setUser_id(UserCtl.getInstance().getUserId());
		listModel.setActivities_id(id);
		// Requests a single record for the given activity id.
		listModel.setNum(1);
		listModel.setModel(String.valueOf(7));
		YLog.E("listModel", "" + listModel);
		ActivityCtl.getInstance().selectActivityById(listModel, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object obj) {
				// A null result leaves the screen without header data or list entries.
				if (obj != null) {
					activityModel = (ActivityModel) obj;
					count = activityModel.getUser_upper_limit_num();
					voteId = activityModel.getActivities_id();
					tvHeadTitle.setText("" + activityModel.getActivities_titile());
					if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
						String url = activityModel.getActivities_pic();
						loadImage(layoutBG, url, false);
					} else {
						UIHelpUtil.setCompanyDefaultImageView(VoteGridViewActivity.this, layoutBG);
					}
					getVoteProjectList(false);
				}
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
				Command.errorNoByShowToast(errorMdel, VoteGridViewActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops ticks from updating views after the activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 结束倒计时
	 */
	class EndTimeCountDown extends CountDownTimer {

		/**
		 * 
		 * @param millisInFuture
		 *            毫秒数
		 * @param countDownInterval
		 *            表示 间隔 多少毫秒 调用一次 onTick 方法
		 */

		public EndTimeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// On each tick (every 1000 ms, as started) the end-time label is rewritten from the
			// remaining milliseconds and the server date.
			tvHeadEndTime.setText(YocavaHelper.getStandardDate(millisUntilFinished, curTime));
		}

		@Override
		public void onFinish() {
			time.cancel();
		}

	}
}
