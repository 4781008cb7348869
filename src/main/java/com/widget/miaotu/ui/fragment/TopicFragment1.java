/*
 * Shows a paged list of one user's topics in an IRecyclerView, loaded through TopicCtl and drawn
 * by TopicAdapter1 from the shared topics list. initViews reads the list mode and user id from the
 * arguments, and initData builds the page request and adapter, then loads the first page only when
 * a user id was given. onLoadMore appends later pages. The adapter reports taps through the
 * AllListClickListener methods, which like, share, open comments, delete, un-collect or show an
 * avatar, each after a network check. onActivityResult then removes or replaces the entry the
 * comment screen changed.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.TopicAdapter1;
import com.widget.miaotu.ui.adapter.TopicListAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.LoadMoreFooterView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */
public class TopicFragment1<T> extends BaseFragment implements
AllListClickListener, OnLoadMoreListener {

	private TopicAdapter1 adapter1;
	private List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();
	private BaseActivity activity;
	private List<ActivityListModel> infos = new ArrayList<ActivityListModel>();
	private View view;
	private TopicListAdapter collectAdapter;
	private Intent intent;
	private IRecyclerView iRecyclerView;
	/**
	 * Holds the request sent for every page, and its page number is the next page to fetch.
	 */
	private ListModel pageMode;
	/**
	 * Backing list that adapter1 draws, so every change to it is followed by notifyDataSetChanged.
	 */
	private ArrayList<TopicModel> topics = new ArrayList<TopicModel>();
	private List<CollectListModel> collectListModels = new ArrayList<CollectListModel>();
	private TextView tvEmpty;
	private LoadMoreFooterView loadMoreFooterView;
	ProgressBar progressBar;
	private String tag;
	
	int userId = 0;
	/**
	 * Id of the user whose topics are listed; while it stays 0, neither initData nor onReLoadData
	 * loads anything.
	 */
	int myUserId = 0;

	private CollectModel collectModel = null;
	private String message = "";
	private String title = "确定删除";
	private Picture picHead = null;
	private ArrayList<Picture> headList = null;
	/**
	 * Prefix for the cached list; myUserId is appended, so user 42 is stored under
	 * "oneselftopiclist42".
	 */
	private String DBKEY = "oneselftopiclist";
	SlidingUpPanelLayout slidingPanelLayou;

	@SuppressLint("ValidFragment")
	public TopicFragment1(SlidingUpPanelLayout slidingPanelLayou){
		this.slidingPanelLayou = slidingPanelLayou;
	}
	
	@SuppressLint("ValidFragment")
	public TopicFragment1() {

	}


	@Override
	public void onAttach(Activity activity){

		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast throws ClassCastException; later calls
		// rely on its toast, login and start helpers.
		this.activity = (BaseActivity) activity;

	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_topic1;
	}

	@Override
	public void initViews(View view) {

		Bundle bundle = getArguments();
		// Only the "topicuser" mode also reads "uid" into myUserId; the other modes leave it at 0.
		if(bundle != null){
			tag = bundle.getString("topic");
			if(ValidateHelper.isNotEmptyString(tag)){
				if(tag.equals("topicall")){
					tag = "topicall";
				}else if(tag.equals("topicuser")){
					tag = "topicuser";
					myUserId = bundle.getInt("uid");
				}else if(tag.equals("topiccollect")){
					tag = "topiccollect";
				}
			}
		}
		this.view = view;
		tvEmpty = (TextView)this.view.findViewById(R.id.tv_my_collect_product);
		progressBar = (ProgressBar)this.view.findViewById(R.id.progress_bar);
		iRecyclerView = (IRecyclerView) this.view.findViewById(R.id.irecyclerview);
		iRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		// The fragment itself answers load-more events from the footer.
		iRecyclerView.setOnLoadMoreListener(this);
		loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();

	}

	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
		
	}
	
	@Override
	public void addListener() {

	}

	@Override
	public void initData() {
		pageMode = new ListModel();
		// Pages start at 0 and hold 10 topics each.
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);
		// The viewer's own id goes into the request only when someone is logged in, that is, when
		// the id is nonzero.
		if(UserCtl.getInstance().getUserId()!=0){
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		adapter1 = new TopicAdapter1(activity, topics,tag, this);
		iRecyclerView.setIAdapter(adapter1);
		if (myUserId > 0) {
			getAllTopicListDate(true);
		}
	}
	
	@Override
	protected void onReLoadData(){
		super.onReLoadData();
		if (myUserId > 0) {
			getAllTopicListDate(true);
		}
	}

	/**
	 * 获取全部话题列表数据
	 */
	public synchronized void getAllTopicListDate(final boolean refresh) {
		TopicCtl.getInstance().getTopicList(pageMode, false,
				new ResponseArrayListener<TopicModel>() {
					@Override
					public void onSuccess(ArrayList<TopicModel> topic) {
						showContentView();
						// The empty hint appears only for an empty first or refreshed page; an
						// empty later page just ends the footer.
						if(refresh && ValidateHelper.isEmptyCollection(topic)){
							tvEmpty.setVisibility(View.VISIBLE);
							tvEmpty.setText("还没有参与任何话题呢~");
						}else{
							tvEmpty.setVisibility(View.GONE);
						}
						// A refresh drops the old items and caches the raw JSON of this page under
						// the per-user key.
						if (refresh) {
							topics.clear();
							SystemParams.getInstance().setString(DBKEY+myUserId, JSONHelper.objToJson(topic));
						}
						if (ValidateHelper.isNotEmptyCollection(topic)) {
							topics.addAll(topic);
						}
						

						// For load-more, an empty page marks the end, and a non-empty one hides
						// the footer after a 1 ms post.
						if(!refresh){
							if(!ValidateHelper.isNotEmptyCollection(topic)){
								loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.THE_END);
							}else{
								loadMoreFooterView.postDelayed(new Runnable() {
									@Override
									public void run() {
										loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
									}
								}, 1);
							}
						}
						adapter1.notifyDataSetChanged();
						// The page advances after every success, even an empty one, so after page
						// 0 the next load-more asks for page 1.
						pageMode.setPage(pageMode.getPage() + 1);
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						progressBar.setVisibility(View.GONE);
						// On failure only a load-more shows the footer error, and the full error
						// view appears only for "NotNetwork" with nothing on screen.
						if(!refresh){
							loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.ERROR);
						}
						stopProgressDialog();
						if(error != null && "NotNetwork".equals(error.getErrorContent()) && adapter1.getItemCount() == 0){
							showError();
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the result code 130; index is the position passed to the comment screen in
		// CommentData.
		switch (resultCode) {
		case 130:
			if (data == null) {
				YLog.E("data is null");
				return;
			}
			Bundle bundle = data.getExtras();

			if (bundle == null) {
				YLog.E("bundle is null");
				return;
			}
			int index = bundle.getInt("index");
			boolean delete = bundle.getBoolean("delete");
			// A deleted topic is removed; otherwise the returned "toprocontent" model replaces the
			// entry at the same index.
			if (delete) {
				topics.remove(index);
			} else {
				TopicModel topic = (TopicModel) bundle.getSerializable("toprocontent");
				topics.remove(index);
				topics.add(index, topic);
			}
			adapter1.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Public hooks to change one entry by position from outside; index must be within topics.
	 */
	public void deleteTopic(int index) {
		topics.remove(index);
		adapter1.notifyDataSetChanged();
	}

	public void updateTopic(int index, TopicModel topic) {
		topics.remove(index);
		topics.add(index, topic);
		adapter1.notifyDataSetChanged();
	}
	
	/**
	 * Inserts a new topic at the top, but only after initData has made the adapter, so an earlier
	 * call is ignored.
	 */
	public void postPro(TopicModel pro){
		if(adapter1!=null){
			topics.add(0, pro);
			adapter1.notifyDataSetChanged();
		}
	}
	

	@Override
	public void CollectData(int position, Object collect) {

	}

	/** 分享弹出窗口 */
	private void showShareWindow(View parent, TopicModel topicModel) {
		// Passes the topic with share type 2 to the shared popup, anchored on the fragment's root
		// view.
		SharePopup.getInstance().show(activity, parent, topicModel, 2);
	}

	@Override
	public void ShareData(int position, Object share) {
		final TopicModel topic = (TopicModel) share;
		if (MethordUtil.isNetworkConnected(activity)) {
			if(activity.isCheckLogin()){
				showShareWindow(view, topic);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void AgreeData(final int position, Object agree) {
		final TopicModel topic = (TopicModel) agree;
		if (MethordUtil.isNetworkConnected(activity)) {
			if(activity.isCheckLogin()){
				// A topic whose like flag is 1 is refused locally without a request.
				if(topic.getHasClickLike() == 1){
					activity.showToast("您已点赞"); 
					return;
				}
				collectModel = new CollectModel();
				collectModel.setUser_id(UserCtl.getInstance().getUserId());
				collectModel.setTopic_id(topic.getTopic_id());
				TopicCtl.getInstance().topicAgree(collectModel,
						new ResponseListener() {

							@Override
							public void onSuccess() {
								// On success the flag and the count are updated in place, so 5
								// likes show as 6 without reloading the page.
								topic.setHasClickLike(1);
								topic.setClickLikeTotal(topic.getClickLikeTotal()+1);
								topics.remove(position);
								topics.add(position, topic);
								adapter1.notifyDataSetChanged();
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, activity);
							}
						});
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}

		
		
	}

	@Override
	public void CommentData(int position, Object comment, boolean tag) {
		
		final TopicModel topic = (TopicModel)comment;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				Intent intent = new Intent(activity, TopicContentActivity.class);
				// 区分话题和自己的话题
				if(tag){
					intent.putExtra("protag", "topicself");
				}else{
					intent.putExtra("protag", "topic");
				}
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent", topic);
				intent.putExtra("index", position);
				intent.putExtra("iscomment", true);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 130);
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void DeleteData(int position, Object delete) {
		if (MethordUtil.isNetworkConnected(activity)) {
			TopicModel model = (TopicModel) delete;
			// Fills the shared title and message fields, then asks for confirmation in delete mode
			// (false).
			title = "确定删除";
			message = "确定删除这条信息？";
			showAlertDialog(title, message, position, model, false);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void UpdateData(int position, Object update) {

	}

	@Override
	public void CancleCollect(int position, Object cancle) {
		if (MethordUtil.isNetworkConnected(activity)) {
			CollectListModel model = (CollectListModel) cancle;
			title = "取消收藏";
			message = "确定取消这条收藏信息？";
			// Confirms in collect mode (true); that path edits collectListModels through
			// collectAdapter, not topics.
			showAlertDialog(title, message, position, model, true);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void ClickHead(int position, String url) {

		if (MethordUtil.isNetworkConnected(activity)) {

			// 开启图片浏览界面
			picHead = new Picture();
			picHead.setT_url(url);
			YLog.E("picHead", ""+picHead);
			headList = new ArrayList<Picture>();
			headList.add(0, picHead);
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundle);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}

	}

	/**
	 * 弹出确认对话框，updateTopic 为 true 时取消收藏，否则删除话题
	 */
	public void showAlertDialog(String title, String message,
			final int position, final Object object, boolean updateTopic) {

		// 实例化对话框
		ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(title);

		// 设置按钮
		final boolean isCollect = updateTopic;
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			// 确定按钮
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isCollect) {
					// 取消收藏
					final CollectListModel collectListModel = (CollectListModel) object;

					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					// Model 2 with the topic id as business id identifies the collected topic to
					// remove.
					collectModel.setModel(2);
					collectModel.setBusiness_id(collectListModel
							.getSelectTopicInfo().getTopic_id());
					YLog.E("collectModel", ""+String.valueOf(collectModel));
					ProductCtl.getInstance().cancleCollect(collectModel,
							new ResponseListener() {

								@Override
								public void onSuccess() {
									// Removes by the position captured when the dialog opened,
									// then hands the shortened list to collectAdapter.
									collectListModels.remove(position);
									collectAdapter.setData(collectListModels);
									activity.showHintLoading("取消收藏成功", true);
								}

								@Override
								public void onFailure(ErrorMdel error) {
									Command.errorNoByShowToast(error, activity);
								}
							});

				} else {
					final TopicModel topic = (TopicModel) object;
					collectModel = new CollectModel();
					collectModel.setTopic_id(topic.getTopic_id());
					TopicCtl.getInstance().DeleteTopicById(collectModel,
							new ResponseListener() {

								@Override
								public void onSuccess() {
									topics.remove(position);
									adapter1.notifyDataSetChanged();
									activity.showHintLoading("删除成功", true);
									((PersonActivity)activity).updateTopicNum();
								}

								@Override
								public void onFailure(ErrorMdel error) {
									Command.errorNoByShowToast(error, activity);
								}
							});
				}

				// Closes at once after the request is sent; its result arrives later through the
				// listener.
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// 取消按钮
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}

	@Override
	public synchronized void onLoadMore(View loadMoreView) {
		// Loads more only when the footer allows it and something is already shown, so no page is
		// asked for before the first load fills the list.
		if(loadMoreFooterView.canLoadMore()&&adapter1.getItemCount()>0){
			loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
			getAllTopicListDate(false);
		}
	}
}
