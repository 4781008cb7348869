/*
 * Shows the current user's collected topics in a pull-to-refresh list. Pages come from
 * ProductCtl.userCollectList using the request object agreeModle and are kept in
 * collectListModels, which collectAdapter redraws after every change. initData relies on listView
 * from initViews: it builds agreeModle and the adapter, then starts the first refresh. Pulling
 * down reloads page 0 and pulling up appends the next page. Row callbacks from the adapter handle
 * liking, sharing, commenting, viewing an avatar and cancelling a collect; opening a row starts
 * TopicContentActivity for a result that onActivityResult applies to the same list.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.TopicAdapter;
import com.widget.miaotu.ui.adapter.TopicListAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CycleViewPager;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.SharePopupWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyTopicCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener, AllListClickListener, PullToRefreshBase.OnRefreshListener2 {

	private ProgressBar progressBar;
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private BaseActivity activity;
	private TopicAdapter adapter;
	Intent intent;
	/**
	 * Rows of the collect list in display order; positions from the adapter callbacks and the
	 * index extra returned by TopicContentActivity both refer to this list.
	 */
	List<CollectListModel> collectListModels = new ArrayList<CollectListModel>();
	private boolean isMySelef = false;
	/**
	 * Static, so every instance of this fragment shares it; initData replaces it with a new
	 * ListModel each time it runs.
	 */
	private static ListModel pageMode;
	private static ArrayList<TopicModel> topics = new ArrayList<TopicModel>();
	String tag = "topiccollect";

	private TopicListAdapter collectAdapter;
	SharePopupWindow sharePopWindow;

	private TextView tvEmpty;
	private LinearLayout llEmpty;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_topic;
	}

	@Override
	public void initViews(View view) {
		this.view = view;
		progressBar = (ProgressBar) this.view.findViewById(R.id.topic_loding);
		llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_my_collect_topic_empty);
		tvEmpty = (TextView) this.view.findViewById(R.id.tv_frag_topic_empty);
		pullToRefreshListView = (PullToRefreshListView) this.view.findViewById(R.id.person_topic_list);
		// BOTH enables pulling down and pulling up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		title = getResources().getString(R.string.my_collect_sell_delete_text);
	}

	@Override
	public void addListener() {
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		pageMode = new ListModel();
		pageMode.setPage(0); // 加载的页数
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);
		// When UserCtl reports 0, userId keeps its 0 and no user id is set on pageMode here.
		if (UserCtl.getInstance().getUserId() != 0) {
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		YLog.E("pagemodeht", pageMode + "");

		// agreeModle is the request actually sent for the collect list: page 0, 10 rows per page,
		// the value 2 for model, and the current user id. Its page field also serves as the next
		// page to fetch.
		agreeModle = new AgreeModle();
		agreeModle.setModel(2);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		agreeModle.setUser_id(userId);

		// isCollect is initialised true and this class never reassigns it, so the adapter starts
		// with no items and the first refresh is sent at once.
		if (isCollect) {
			collectAdapter = new TopicListAdapter(activity, null, listView, this);
			listView.setAdapter(collectAdapter);
			getCollectData(true);
		}
	}

	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		if (isCollect) {
			getCollectData(true);
		}
	}

	public void forCityByData(String message) {
		YLog.E("forCityByData");
	}

	public void getCollectData(boolean isRefresh) {
		// The page is saved before a refresh resets it, so a failed refresh can put it back and
		// later load-more calls continue from where they were. Example: after three successful
		// pages the page is 3; a refresh sets it to 0, and if that request fails onFailure
		// restores 3.
		final int page = agreeModle.getPage();
		if (isRefresh) {
			agreeModle.setPage(0);
		}
		ProductCtl.getInstance().userCollectList(agreeModle, new ResponseArrayListener<CollectListModel>() {

			@Override
			public void onSuccess(ArrayList<CollectListModel> t) {
				progressBar.setVisibility(View.GONE);
				showContentView();
				// An empty reply to a refresh means there are no collected topics: the empty view
				// is shown and any old rows are cleared. An empty load-more reply matches neither
				// branch and changes nothing.
				if (isRefresh && ValidateHelper.isEmptyCollection(t)) {
					llEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(getResources().getString(R.string.my_collect_topic_empty_text));
					collectListModels.clear();
					collectAdapter.setItems(collectListModels);
				}

				if (ValidateHelper.isNotEmptyCollection(t)) {
					llEmpty.setVisibility(View.GONE);
					if (isRefresh) {
						// On refresh, old rows are dropped before the new page is added.
						// An empty refresh clears them in the branch above.
						collectListModels.clear();
					}
					collectListModels.addAll(t);
					collectAdapter.setItems(collectListModels);
					// The page advances only when rows arrived, so a load-more that returns
					// nothing asks for the same page again next time.
					agreeModle.setPage(agreeModle.getPage() + 1);
				}
			}

			@Override
			public void onFailure(ErrorMdel e) {
				if (isRefresh) {
					agreeModle.setPage(page);
				}
				progressBar.setVisibility(View.GONE);
				stopProgressDialog();
				// The error screen replaces the list only when the network is missing and no rows
				// are shown; other failures just hide the progress bar.
				if (e != null && "NotNetwork".equals(e.getErrorContent()) && collectAdapter.getCount() == 0) {
					showError();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if(isCollect && collectAdapter != null){
			intent = new Intent(getActivity(), TopicContentActivity.class);
			Bundle bundle = new Bundle();
			// The click position is one ahead of the collect list index, so position 1 opens entry
			// 0; that index is sent as the index extra and comes back in onActivityResult.
			TopicModel tModel  = collectListModels.get(position - 1).getSelectTopicInfo() ;
			if(tModel != null){
				User user = new User();
				if(tModel.getUserChildrenInfo() != null){
					// protag is topicself only when the topic's author id equals the current user
					// id; a missing topic or author falls back to topic.
					if(tModel.getUserChildrenInfo().getUser_id() == UserCtl.getInstance().getUserId()){
						intent.putExtra("protag", "topicself");
					}else{
						intent.putExtra("protag", "topic");
					}
				}else{
					intent.putExtra("protag", "topic");
				}
			}else{
				intent.putExtra("protag", "topic");
			}
			
			bundle.putSerializable("toprocontent", collectListModels.get(position - 1).getSelectTopicInfo());
			intent.putExtra("index", position - 1);
			intent.putExtra("iscomment", false);
			intent.putExtras(bundle);
			// Started from the fragment with 130 as the request code, so the result comes back to
			// this fragment's onActivityResult.
			startActivityForResult(intent, 130);
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This matches on the result code. The returned extras carry the collect list index and a
		// delete flag. Delete removes that entry; otherwise the returned topic replaces the topic of
		// that entry.
		switch (resultCode) {
		case 130:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					int index = bundle.getInt("index");
					if (bundle.getBoolean("delete")) {
						collectListModels.remove(index);
					} else {
						TopicModel topic = (TopicModel) bundle.getSerializable("toprocontent");
						collectListModels.get(index).setSelectTopicInfo(topic);
					}
					collectAdapter.setItems(collectListModels);
				}

			}
			break;

		default:
			break;

		}
	}

	public void deleteTopic(int index) {
		topics.remove(index);
		adapter.setItems(topics);
	}

	/**
	 * Replaces the entry at index by removing it and inserting the new model at the same index, so
	 * the other entries keep their positions.
	 */
	public void updateTopic(int index, TopicModel model) {
		topics.remove(index);
		topics.add(index, model);
		adapter.setItems(topics);
	}

	/**
	 * The new model goes to the front, and only while adapter is set; otherwise topics is left
	 * unchanged.
	 */
	public void postPro(TopicModel model) {
		if (adapter != null) {
			topics.add(0, model);
			adapter.setItems(topics);
		}
	}


	/**
	 * 顶部广告点击接口
	 */
	private CycleViewPager.CycleViewPagerListener mAdCycleViewListener = new CycleViewPager.CycleViewPagerListener() {
		@Override
		public void onPageClick(ActivityListModel Advertisement, int position, View imageView) {
		}
	};

	@Override
	public void CollectData(int position, Object data) {
	}

	/**
	 * The popup is anchored to the view that ShareData passes in, which is the fragment's root
	 * view.
	 */
	private void showShareWindow(View parent, TopicModel model) {

		SharePopup.getInstance().show(activity,parent,model,1);
	}

	@Override
	public void ShareData(int position, Object data) {
		// data is cast straight to TopicModel, so the adapter must pass a TopicModel here. Sharing
		// needs a network connection and a passing login check; when offline, a toast is shown
		// instead.
		TopicModel model = (TopicModel) data;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				showShareWindow(view, model);
			}
		} else {
			activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}
	}

	@Override
	public void AgreeData(final int position, Object data) {
		final TopicModel model = (TopicModel) data;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {

				// A topic already flagged as liked (hasClickLike 1) only shows a hint and no
				// request is sent.
				if (model.getHasClickLike() == 1) {
					activity.showToast(getResources().getString(R.string.common_hint3_text));

				} else {
					// collectModel is one field shared by the like request and the cancel-collect
					// request; each builds a new instance before sending.
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setTopic_id(model.getTopic_id());
					TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							// The like is applied locally: flag set to 1 and the count raised by
							// one, e.g. 7 becomes 8. The collect list is then redrawn.
							model.setHasClickLike(1);
							model.setClickLikeTotal(model.getClickLikeTotal() + 1);
							collectAdapter.setItems(collectListModels);
						}

						@Override
						public void onFailure(ErrorMdel e) {
							Command.errorNoByShowToast(e, activity);
						}
					});

				}
			}
		} else {
			activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}
	}

	@Override
	public void CommentData(int position, Object data, boolean isSelf) {
		TopicModel model = (TopicModel) data;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				Intent intent = new Intent(activity, TopicContentActivity.class);
				// isSelf from the adapter alone decides protag here, unlike onItemClick, which
				// compares author ids.
				if(isSelf){
					intent.putExtra("protag", "topicself");
				}else{
					intent.putExtra("protag", "topic");
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent", model);
				intent.putExtra("index", position);
				intent.putExtra("iscomment", true);
				intent.putExtras(bundle);
				// Unlike onItemClick, the index extra is the callback position as given. The
				// activity is started from the host activity, so its result reaches the activity's
				// onActivityResult rather than this fragment's.
				activity.startActivityForResult(intent, 130);
			}
		} else {
			activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}
	}

	@Override
	public void DeleteData(int position, Object data) {
		if (MethordUtil.isNetworkConnected(activity)) {
			TopicModel model = (TopicModel) data;
			title = getResources().getString(R.string.my_collect_sell_delete_text);
			message = getResources().getString(R.string.common_hint5_text);
			// isCancel is false here, so confirming the dialog sends no request and only closes
			// it.
			showAlertDialog(title, message, position, model, false);
		} else {
			activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}

	}

	@Override
	public void UpdateData(int position, Object data) {

	}

	

	@Override
	public void CancleCollect(int position, Object data) {
		if (MethordUtil.isNetworkConnected(activity)) {
			CollectListModel p = (CollectListModel) data;
			title = getResources().getString(R.string.common_hint4_text);
			message = getResources().getString(R.string.common_hint7_text);
			// Passes the CollectListModel row with isCancel true, so confirming the dialog sends
			// the cancel-collect request.
			showAlertDialog(title, message, position, p, true);
		} else {
			activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}

	}

	@Override
	public void ClickHead(int position, String url) {
		if (MethordUtil.isNetworkConnected(activity)) {
			// The single avatar URL is wrapped in a one-item picture list, and the image pager
			// opens at position 0 with internet set to true.
			picHead = new Picture();
			picHead.setT_url(url);
			YLog.E("picHead", picHead + "");
			headList = new ArrayList<Picture>();
			headList.add(0, picHead);
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundle);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}
	}

	String title = "";
	String message = "";
	Picture picHead = null;
	ArrayList<Picture> headList = null;

	/**
	 * position and model are held by the button listener until the user confirms. When isCancel is
	 * true, model must be a CollectListModel.
	 */
	public void showAlertDialog(String title, String message, final int position, final Object model, final boolean isCancel) {
		ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(getResources().getString(R.string.dl_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The cast runs only when isCancel is true because && stops at the first false
				// operand; a row without topic info skips the request and the dialog just closes.
				if (isCancel && ((CollectListModel) model).getSelectTopicInfo() != null) {
					CollectListModel p = (CollectListModel) model;
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setModel(2);
					// The topic info was checked above, so it is present here.
					collectModel.setBusiness_id(p.getSelectTopicInfo().getTopic_id());
					YLog.E("collectModel", collectModel + "");
					ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							// position is the index captured when the dialog opened; the row is
							// removed only after the server accepts the cancel.
							collectListModels.remove(position);
							collectAdapter.setItems(collectListModels);
							activity.showHintLoading(getResources().getString(R.string.common_hint4_text), true);

						}

						@Override
						public void onFailure(ErrorMdel e) {
							Command.errorNoByShowToast(e, activity);
						}
					});

				}
				// The dialog closes as soon as the request is sent, without waiting for the reply.
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.dl_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ExitDialog mAlertDialog = builder.create();
		mAlertDialog.show();
	}

	boolean isCollect = true;
	

	AgreeModle agreeModle = null;

	int userId = 0;

	int myUserId = 0;
	/**
	 * Ends the pull-to-refresh animation for any message it receives, whatever its what value.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		}

	};
	CollectModel collectModel = null;

	private void stopLoad() {
		// The refresh indicator closes 500 ms after the pull, whether or not the request has
		// finished.
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		if (isCollect) {
			// Pull-down restores the model, row count and user id that initData set before it
			// reloads page 0.
			agreeModle.setModel(2);
			agreeModle.setNum(10);
			agreeModle.setUser_id(userId);
			getCollectData(true);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		if (isCollect) {
			// Pull-up asks for the page stored in agreeModle, which counts the non-empty pages
			// received since the last refresh.
			getCollectData(false);
		}
	}
}
