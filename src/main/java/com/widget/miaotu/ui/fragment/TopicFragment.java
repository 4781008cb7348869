/*
 * Shows a pageable list of topics in one of two modes, either the user's own or all topics, or the
 * user's collected topics, chosen from the "topic" argument in onCreateView. onCreateView calls
 * initialize, which wires the pull-to-refresh list and builds the paging model. onFirstUserVisible
 * creates the adapter, shows any cached JSON list from SystemParams, then requests page 0. Later
 * pages come from loadMoreData, and refreshes from onRefresh. Both go through getAllTopicListDate
 * or getCollectData. Those share the isShowLastItem flag and the page counters, which setFoolter
 * and the success callbacks keep in step. Row callbacks from the adapters (like, share, comment,
 * delete, cancel collect, head click) act on the same in-memory lists and push them back to the
 * adapter.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.TopicAdapter;
import com.widget.miaotu.ui.adapter.TopicListAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.ViewFactory;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CycleViewPager;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.slidinguppanel.SlidingUpPanelLayout;
import com.widget.miaotu.ui.views.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */
public class TopicFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener, AllListClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener
{
	/**
	 * Host activity captured in onAttach; every toast, login check and activity launch below goes
	 * through it, so it must be a BaseActivity.
	 */
	private BaseActivity           activity;
	private Intent                 intent;

	private View                   view;

	/**
	 * Banner image views handed to the carousel; getActivityList only appends to it.
	 */
	private List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();

	// 轮播控件
	private CycleViewPager         cycleViewPager;

	/**
	 * Banner records from the last successful activity-list request, indexed by onPageClick.
	 */
	private List<ActivityListModel> infos = new ArrayList<ActivityListModel>();
	
	/**
	 * Collected-topic rows backing collectAdapter in collect mode; replaced from the cache or
	 * cleared on refresh, then appended page by page.
	 */
	private List<CollectListModel>  					collectListModels         = new ArrayList<CollectListModel>();
	
	/**
	 * Per instance, so each TopicFragment keeps its own list.
	 */
	private ArrayList<TopicModel> topics      = new ArrayList<TopicModel>();

	private PullToRefreshListView.InternalListView		 listView;
	private PullToRefreshListView 							ptr_ListView;

	private SharePopupWindow                                sharePopWindow;

	/**
	 * Per-instance paging state, rebuilt in initialize. The page number advances after every successful
	 * topic load.
	 */
	private ListModel                                pageMode;

	/**
	 * isShowLastItem is true once a short or empty page has come back; loadMoreData does nothing
	 * while it is set.
	 */
	private boolean                                         isMySelef = false,isShowLastItem = false;

	/**
	 * Request body reused for the like, delete and cancel-collect calls; each call overwrites it
	 * with a new instance.
	 */
	private CollectModel                                         collectModel = null;

	/**
	 * Paging request for the collected list, built in onFirstUserVisible and onRefresh with model
	 * 2, page 0 and 10 rows per page.
	 */
	private AgreeModle                                        agreeModle         = null;

	/**
	 * Per instance like topics. Each onFirstUserVisible outside collect mode replaces it with
	 * a new adapter.
	 */
	private TopicAdapter 							adapter;
	
	/**
	 * Mode tag read from arguments ("topicall", "topicuser" or "topiccollect"), passed to
	 * TopicAdapter.
	 */
	private String                                          tag;
	/**
	 * userId is the logged-in user (0 when nobody is logged in); myUserId is the profile owner's
	 * id from the "uid" argument and also suffixes the cache key.
	 */
	int userId = 0, myUserId = 0;
	private TextView											tvEmpty;
	private TopicListAdapter 								collectAdapter;

	ProgressBar progressBar;
	
	/**
	 * Panel passed in through the second constructor; the code shown only stores it.
	 */
	SlidingUpPanelLayout slidingPanelLayou;
	
	@SuppressLint("ValidFragment")
	public TopicFragment()
	{
		super();
	}	
		
	@SuppressLint("ValidFragment")
	public TopicFragment(SlidingUpPanelLayout slidingPanelLayou) {
		super();
		this.slidingPanelLayou = slidingPanelLayou;
	}

	/**
	 * The cast makes attaching to any Activity that is not a BaseActivity throw
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = (BaseActivity)activity;
	}
	
	public ListView getLitsView()
	{
		return listView != null ? listView : null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// Arguments decide the mode before initialize runs, because initialize copies myUserId
		// into pageMode.
		Bundle bundle = getArguments();
		if (bundle != null) {
			tag = bundle.getString("topic");
			if (ValidateHelper.isNotEmptyString(tag)) {
				// Only "topicuser" reads the uid, and only "topiccollect" switches on collect
				// mode; any other or missing tag leaves the defaults (non-collect, myUserId 0).
				if (tag.equals("topicall")) {
					tag = "topicall";
				} else if (tag.equals("topicuser")) {
					tag = "topicuser";
					myUserId = bundle.getInt("uid");
				} else if (tag.equals("topiccollect")) {
					tag = "topiccollect";
					isCollect = true;
				}
			}
		}
		
		// Inflated without a parent, so layout params of the root come from the layout file alone.
		view = inflater.inflate(R.layout.fragment_topic, null);
		initialize();
		return view;
	}

	@Override
	protected int getLayoutId()
	{
		return 0;
	}

	@Override
	public void initViews(View view)
	{
	}

	/**
	 * Initialised when the fragment is constructed, so onCreateView can set it from the arguments
	 * before onFirstUserVisible reads it.
	 */
	boolean isCollect=false;
	@Override
	public void onFirstUserVisible()
	{
		super.onFirstUserVisible();
		
		// Model 2 is the same value showAlertDialog uses when cancelling a topic collection, so
		// this pages collected topics.
		agreeModle = new AgreeModle();
		agreeModle.setModel(2);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		agreeModle.setUser_id(userId);
		
		// The adapter is attached before any data arrives, so the cached rows below and the
		// network rows later fill the same adapter.
		if(isCollect)
		{
			collectAdapter = new TopicListAdapter(activity, null, listView, this);
			listView.setAdapter(collectAdapter);
			
			// Cached collect list is shown first; the progress bar is hidden only when the cache
			// parsed to a non-empty list, otherwise it stays until the request ends.
			if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myTopicCollectList"))) {
				collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString("myTopicCollectList"), CollectListModel.class);

				if (ValidateHelper.isNotEmptyCollection(collectListModels))
				{
					collectAdapter.setItems(collectListModels);
					progressBar.setVisibility(View.GONE);
				}
			}
			
			getCollectData(true);
		}else
		{
			// A new adapter on every first-visible call; anything held by the previous adapter is
			// dropped.
			adapter = new TopicAdapter(activity, null, tag, this);
			listView.setAdapter(adapter);
			
			// Cache key is DBKEY plus the owner id, e.g. myUserId 42 reads "oneselftopiclist42",
			// so each profile keeps its own cached first page.
			if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString(DBKEY + myUserId))) {
				topics = (ArrayList<TopicModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString(DBKEY + myUserId), TopicModel.class);

				if (ValidateHelper.isNotEmptyCollection(topics))
				{
					adapter.setItems(topics);
					progressBar.setVisibility(View.GONE);
				}
			}
			
			// The refresh load (isBool true) clears whatever the cache put in topics and rewrites
			// the cache.
			getAllTopicListDate(true);//获取所有话题
		}	
	}

	@Override
	public void addListener()
	{
	}

	@Override
	public void initData()
	{
	}
	
	/**
	 * 初始化参数
	 */
	@SuppressLint("NewApi") 
	private void initialize()
	{
		// Empty-state views used only by getAllTopicListDate when a refresh returns nothing.
		llEmpty = (LinearLayout) view.findViewById(R.id.ll_my_collect_topic_empty);
		tvEmpty = (TextView) view.findViewById(R.id.tv_frag_topic_empty);
		
		progressBar = (ProgressBar) view.findViewById(R.id.topic_loding);
		
		ptr_ListView = (PullToRefreshListView) view.findViewById(R.id.person_topic_list);
		// Pull gesture is disabled at start; paging relies on the list's load-more callback,
		// although onRefresh is still registered.
		ptr_ListView.setMode(PullToRefreshBase.Mode.DISABLED);

		listView = (PullToRefreshListView.InternalListView) ptr_ListView.getRefreshableView();
		
		ptr_ListView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);

		// Paging starts at page 0 with 10 rows, the same page size setFoolter uses to decide
		// whether more pages exist.
		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);

		// A zero id means no logged-in user, and then user_id is left unset on pageMode.
		if (UserCtl.getInstance().getUserId() != 0)
		{
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
	}
	
	/**
	 * Fetches the first 10 banner activities and loads them into the carousel; failures are
	 * ignored and the carousel keeps its old state.
	 */
	public void getActivityList()
	{

		ListModel listModel = new ListModel();
		listModel.setPage(0);
		listModel.setNum(10);
		TopicCtl.getInstance().getActivityList(listModel, new ResponseArrayListener<ActivityListModel>() {
			
			@Override
			public void onSuccess(ArrayList<ActivityListModel> listModels)
			{
				if (ValidateHelper.isNotEmptyCollection(listModels))
				{
					YLog.E("list", ""+listModels);
					infos.clear();
					if(ValidateHelper.isNotEmptyCollection(listModels))
					{
						infos.addAll(listModels);
						
						// With one banner no wrap copies are needed; with none, views stays
						// unchanged.
						if(infos.size() <= 1)
						{
							for (int i = 0; i < infos.size(); i++) {
								views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getActivities_pic()));
							}
						}else
						{
							// For n > 1 banners, views gets a copy of the last banner, then all n,
							// then a copy of the first, n + 2 in all; e.g. banners a,b,c give
							// views c,a,b,c,a so the pager can wrap both ways.
							views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getActivities_pic()));
							for (int i = 0; i < infos.size(); i++) {
								views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getActivities_pic()));
							}
							views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getActivities_pic()));
						}

						// 设置循环，在调用setData方法前调用
						if(infos.size() <= 1)
						{
							cycleViewPager.setCycle(false);
						}else
						{
							cycleViewPager.setCycle(true);
						}
						// 在加载数据前设置是否循环
						cycleViewPager.setData(views, infos, mAdCycleViewListener);
						// 设置轮播
						if(infos.size() <= 1)
						{
							cycleViewPager.setWheel(false);
						}else
						{
							cycleViewPager.setWheel(true);
						}
						// 设置轮播时间

						cycleViewPager.setTime(2000);

						if(infos.size() <= 1)
						{
							cycleViewPager.setHideIndicator();
						}else
						{
							// 设置指示图标的位置
							cycleViewPager.setIndicatorCenter();
						}
					}

				}
			}
			
			@Override
			public void onFailure(ErrorMdel errorMdel)
			{
				
			}
		});
		
	}
	
	public void forCityByData(String city)
	{
		YLog.E("forCityByData");
	}
	
	/**
	 * 设置点击事件
	 */
	private CycleViewPager.CycleViewPagerListener mAdCycleViewListener = new CycleViewPager.CycleViewPagerListener()
												{

													@Override
													public void onPageClick(ActivityListModel infoList, int position, View view)
													{
														// Taps are handled only in cycle mode, so with a
														// single banner a tap opens nothing.
														if (cycleViewPager.isCycle())
														{
															// Subtracts one to skip the leading wrap copy; this
															// relies on position counting that copy, as in the
															// c,a,b,c,a example, where position 1 maps to
															// infos[0].
															ActivityListModel infos = TopicFragment.this.infos.get(position - 1);
															
															int type = infos.getModel();
															
															// Model 0 opens the banner content as a web URL;
															// models 1, 2 and 3 open a supply, topic or buy
															// detail for the business id; any other value does
															// nothing.
															if(type == 0)
															{
																intent = new Intent(getActivity(), ActivityWebview.class);
																intent.putExtra("url", infos.getActivities_content());
																startActivity(intent);
															}else if(type == 1)
															{
																intent = new Intent(getActivity(), ProviderDetailsActivity.class);
																intent.putExtra("supplyid", infos.getBusinessid());
																intent.putExtra("mycomment", true);
																intent.putExtra("protag", "sell");
																startActivity(intent);
															}else if(type == 2)
															{
																intent = new Intent(getActivity(), TopicContentActivity.class);
																intent.putExtra("topicid", infos.getBusinessid());
																intent.putExtra("mycomment", true);
																intent.putExtra("protag", "topic");
																startActivity(intent);
															}else if(type == 3)
															{
																intent = new Intent(getActivity(), BuyContentActivity.class);
																intent.putExtra("buyid", infos.getBusinessid());
																intent.putExtra("mycomment", true);
																intent.putExtra("protag", "buy");
																startActivity(intent);
															}
														}
													}
												};
	
	private LinearLayout llEmpty;

	/**
	 * Requests the next collect page with agreeModle; isBool true means a refresh that replaces
	 * the list, false appends.
	 */
	public void getCollectData(final boolean isBool)
	{
		ProductCtl.getInstance().userCollectList(agreeModle, new ResponseArrayListener<CollectListModel>()
		{
			@Override
			public void onSuccess(ArrayList<CollectListModel> listModels)
			{
				YLog.E("list", ""+listModels);
				// On refresh the list and footer are reset before adding, so a refresh that
				// returns nothing leaves an empty list.
				if(isBool)
				{
					collectListModels.clear();
					listView.resetFooter();
					isShowLastItem = false;
				}
				// The page advances only when rows came back, so an empty page is requested again
				// on the next load-more.
				if (ValidateHelper.isNotEmptyCollection(listModels))
				{
					collectListModels.addAll(listModels);

					agreeModle.setPage(agreeModle.getPage() + 1);
				}

				// The unchecked cast only satisfies setFoolter's generic signature; setFoolter
				// only reads the size.
				setFoolter((ArrayList<T>) listModels);

				collectAdapter.setItems(collectListModels);
				progressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(ErrorMdel errorMdel)
			{
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * @Title:setFoolter
	 */
	private void setFoolter(ArrayList<T> listModels)
	{
		// A full page of 10 leaves load-more enabled; anything shorter, e.g. 7 rows, or null or
		// empty, shows the no-more footer and sets isShowLastItem so loadMoreData stops.
		if(ValidateHelper.isNotEmptyCollection(listModels))
		{
			if(listModels.size() < 10)
			{
				isShowLastItem = true;
				listView.showNoMoreFooter();
			}else
			{
				listView.resetFooter();
				isShowLastItem = false;
			}
		}else
		{
			isShowLastItem = true;
			listView.showNoMoreFooter();
		}
	}

	/**
	 * Prefix of the per-owner SystemParams key for the cached first topic page.
	 */
	private String DBKEY = "oneselftopiclist";
	/**
	 * 获取话题列表
	 */
	public void getAllTopicListDate(final boolean isBool)
	{
		TopicCtl.getInstance().getTopicList(pageMode, false, new ResponseArrayListener<TopicModel>()
		{
			@Override
			public void onSuccess(ArrayList<TopicModel> listModels)
			{
				// The empty hint appears only on a refresh that returns no rows; a load-more that
				// returns nothing hides it instead.
				if (isBool && ValidateHelper.isEmptyCollection(listModels))
				{
					llEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText("还没有参与任何话题呢~");
				} else
				{
					llEmpty.setVisibility(View.GONE);
				}

				// Only refreshes rewrite the cache, so it always holds the JSON of the latest
				// first page, not the appended pages.
				if (isBool)
				{
					topics.clear();
					listView.resetFooter();
					isShowLastItem = false;
					
					SystemParams.getInstance().setString(DBKEY + myUserId, JSONHelper.objToJson(listModels));
				}

				if (ValidateHelper.isNotEmptyCollection(listModels))
				{
					topics.addAll(listModels);
				}

				setFoolter((ArrayList<T>) listModels);

				adapter.setItems(topics);
				// Unlike getCollectData, the page counter advances on every success, even an empty
				// one.
				pageMode.setPage(pageMode.getPage() + 1);
				progressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(ErrorMdel errorMdel)
			{
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
		// Both branches subtract one from the list position, so the first data row is expected at
		// list position 1.
		if(isCollect)
		{
			if (collectAdapter != null)
			{
				intent = new Intent(getActivity(), TopicContentActivity.class);
				Bundle bundle = new Bundle();
				// The "protag" extra is "topicself" only when the topic's author id equals the
				// logged-in id; a null topic or author falls back to "topic".
				TopicModel topicModel = collectListModels.get(position - 1).getSelectTopicInfo();

				if (topicModel != null)
				{
					User userModel = new User();
					userModel = topicModel.getUserChildrenInfo();
					if (userModel != null)
					{
						if (userModel.getUser_id() == UserCtl.getInstance().getUserId())
						{
							intent.putExtra("protag", "topicself");
						} else {
							intent.putExtra("protag", "topic");
						}
					} else {
						intent.putExtra("protag", "topic");
					}
				} else {
					intent.putExtra("protag", "topic");
				}
				bundle.putSerializable("toprocontent", collectListModels.get(position - 1).getSelectTopicInfo());
				// The index sent out is the list index, position - 1; onActivityResult later uses
				// the returned index to address topics.
				intent.putExtra("index", position - 1);
				intent.putExtra("iscomment", false);
				intent.putExtras(bundle);
				startActivityForResult(intent, 130);
			}
		}else
		{
			// Nothing opens while the adapter is missing or the topic list is empty.
			if (adapter != null && !ValidateHelper.isEmptyCollection(topics))
			{
				intent = new Intent(getActivity(), TopicContentActivity.class);
				Bundle bundle = new Bundle();
				TopicModel tpomodel = topics.get(position - 1);
				
				if (tpomodel != null)
				{
					User userModel = new User();
					userModel = tpomodel.getUserChildrenInfo();
					if (userModel != null)
					{
						if (userModel.getUser_id() == UserCtl.getInstance().getUserId())
						{
							intent.putExtra("protag", "topicself");
						} else {
							intent.putExtra("protag", "topic");
						}
					} else {
						intent.putExtra("protag", "topic");
					}
				} else {
					intent.putExtra("protag", "topic");
				}
				bundle.putSerializable("toprocontent", tpomodel);
				intent.putExtra("index", position - 1);
				intent.putExtra("iscomment", false);
				intent.putExtras(bundle);
				startActivityForResult(intent, 130);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. In collect mode the collect list is
		// reloaded. Otherwise the returned "index" addresses topics
		// directly: "delete" removes that row, and otherwise the returned model replaces it in
		// place.
		switch (resultCode)
		{
			case 130:	
				if (isCollect)
				{
					agreeModle.setPage(0);
					getCollectData(true);
					break;
				}
				if(data != null)
				{	
					Bundle bundle = data.getExtras();
					if (bundle != null)
					{
						// Bundle.getInt returns 0 when "index" is absent, so a result without an
						// index acts on the first row.
						int index = bundle.getInt("index");
						if (bundle.getBoolean("delete"))
						{
							topics.remove(index);
						} else
						{
							TopicModel proModel = (TopicModel) bundle.getSerializable("toprocontent");
							topics.remove(index);
							topics.add(index, proModel);
						}

						adapter.setItems(topics);
					} else
					{
						YLog.E("bundle is null");
					}
				}else
				{
					YLog.E("data is null");
				}
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * Removes by list index and redraws; an index outside topics throws IndexOutOfBoundsException.
	 */
	public void deleteTopic(int position)
	{
		topics.remove(position);
		adapter.setItems(topics);
	}
	
	/**
	 * Swaps in the new model at the same index so the row keeps its place.
	 */
	public void updateTopic(int position, TopicModel topicModel)
	{
		topics.remove(position);
		topics.add(position, topicModel);
		adapter.setItems(topics);
	}

	/**
	 * Adds the new topic at the top, only once the adapter exists, i.e. after onFirstUserVisible
	 * in non-collect mode.
	 */
	public void postPro(TopicModel topicModel)
	{
		if (adapter != null)
		{
			topics.add(0, topicModel);
			adapter.setItems(topics);
		}
	}

	@Override
	public void CollectData(int position, Object object)
	{
	}

	private void showShareWindow(View parent, TopicModel Model)
	{
		SharePopup.getInstance().show(activity, parent, Model, 2);
	}

	@Override
	public void ShareData(int position, Object object)
	{
		// Sharing needs a network connection and a logged-in user; the popup is anchored to the
		// fragment's root view.
		final TopicModel Model = (TopicModel) object;
		
		if(MethordUtil.isNetworkConnected(activity))
		{
			if(activity.isCheckLogin())
			{
				showShareWindow(view, Model);
			}
		}else
		{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	
	@Override
	public void AgreeData(final int position, Object object)
	{
		final TopicModel	topicModel = (TopicModel) object;
		
		if(MethordUtil.isNetworkConnected(activity))
		{
			if(activity.isCheckLogin())
			{
				// A topic already liked (flag 1) only shows a toast, so a second like is never
				// sent.
				if(topicModel.getHasClickLike() == 1)
				{
					activity.showToast("您已点赞");
				}else
				{
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setTopic_id(topicModel.getTopic_id());
					TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {
						
						@Override
						public void onSuccess()
						{
							// Updates the same object locally after the server accepts; e.g. a
							// total of 5 becomes 6 and the row at position is replaced and
							// redrawn.
							topicModel.setHasClickLike(1);
							topicModel.setClickLikeTotal(topicModel.getClickLikeTotal() + 1);
							topics.remove(position);
							topics.add(position, topicModel);
							adapter.setItems(topics);
						}
						
						@Override
						public void onFailure(ErrorMdel reason)
						{
							Command.errorNoByShowToast(reason, activity);
						}
					});
				}
			}
		}else
		{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	
	@Override
	public void CommentData(int position, Object object, boolean isself)
	{
		final TopicModel Model = (TopicModel) object;
		
		if(MethordUtil.isNetworkConnected(activity))
		{
			if(activity.isCheckLogin())
			{
				Intent intent = new Intent(activity, TopicContentActivity.class);

				if (isself)
				{
					intent.putExtra("protag", "topicself");
				} else
				{
					intent.putExtra("protag", "topic");
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent", Model);
				// Unlike onItemClick, the index is the adapter position as given, with no offset.
				intent.putExtra("index", position);
				intent.putExtra("iscomment", true);
				intent.putExtras(bundle);
				// Started from the host activity, so the result goes to the activity's
				// onActivityResult, not this fragment's, unless the host forwards it.
				activity.startActivityForResult(intent, 130);
			}
		}else
		{
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void DeleteData(int position, Object object)
	{
		// The confirm dialog opens only with a connection; the delete itself runs in
		// showAlertDialog.
		if(MethordUtil.isNetworkConnected(activity))
		{
			TopicModel Model = (TopicModel) object;
			title = "确定删除";
			message = "确定删除这条信息？";
			showAlertDialog(title, message, position, Model, false);
		}else
		{
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void UpdateData(int position, Object object)
	{
		
	}

	@Override
	public void CancleCollect(int position, Object object)
	{
		// Passes true so showAlertDialog takes the cancel-collect branch and treats the object as
		// a CollectListModel.
		if(MethordUtil.isNetworkConnected(activity))
		{
			CollectListModel Model = (CollectListModel) object;
			title = "取消收藏";
			message = "确定取消这条收藏信息？";
			
			showAlertDialog(title, message, position, Model, true);

		}else
		{
			activity.showToast("网络连接失败，请检查网络");
		}
		
	}

	private String          message    = "";

	private String          title      = "确定删除";

	private Picture 		picHead 	= null;
	
	private ArrayList<Picture> headList = null;

	@Override
	public void ClickHead(int position, String url)
	{
		if(MethordUtil.isNetworkConnected(activity))
		{
			// Wraps the single head URL in a one-item picture list opened at position 0, with
			// "internet" true.
			picHead = new Picture();
			picHead.setT_url(url);
			YLog.E("picHead",""+picHead);

			headList = new ArrayList<Picture>();
			headList.add(0, picHead);
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundle);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}else
		{
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	/**
	 * 显示确认对话框（删除话题或取消收藏）
	 */
	public void showAlertDialog(String title, String message, final int position, final Object object, final boolean isCollect)
	{
		// The isCollect parameter shadows the field and picks which branch the confirm button
		// runs.
		ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (isCollect)
				{
					CollectListModel topicModel = (CollectListModel) object;
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					// Model 2 with the topic's id as business id names the collection to remove.
					collectModel.setModel(2);
					collectModel.setBusiness_id(topicModel.getSelectTopicInfo().getTopic_id());
					YLog.E("collectModel", "" + collectModel);
					ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener()
					{
						@Override
						public void onSuccess()
						{
							// The row is removed by the index captured when the dialog opened, and
							// only after the server confirms.
							collectListModels.remove(position);
							collectAdapter.setItems(collectListModels);
							activity.showHintLoading("取消收藏成功", true);
						}

						@Override
						public void onFailure(ErrorMdel reason)
						{
							Command.errorNoByShowToast(reason, activity);
						}
					});
				} else {
					TopicModel Model = (TopicModel) object;
					collectModel = new CollectModel();
					collectModel.setTopic_id(Model.getTopic_id());

					TopicCtl.getInstance().DeleteTopicById(collectModel, new ResponseListener()
					{
						@Override
						public void onSuccess()
						{
							// After removing the row, the host is cast to PersonActivity to
							// refresh its topic count, so this branch requires that host.
							topics.remove(position);
							adapter.setItems(topics);
							activity.showHintLoading("删除成功", true);
							
							((PersonActivity)activity).updateTopicNum();
						}

						@Override
						public void onFailure(ErrorMdel reason)
						{
							Command.errorNoByShowToast(reason, activity);
						}
					});
				}

				// The dialog closes as soon as the request is sent, without waiting for the
				// response.
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * fragment; it only ends the refresh animation.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			ptr_ListView.onRefreshComplete();

		}
	};
	
	private void stopLoad()
	{
		// Ends the refresh indicator 500 ms later, whatever the state of the network request
		// started next.
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void loadMoreData()
	{

		// Once the last page is reached, more scrolling sends no request until a refresh clears
		// the flag.
		if (!isShowLastItem)
		{
			stopLoad();
			
			if (isCollect)
			{
				getCollectData(false);
			} else
			{
				getAllTopicListDate(false);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView)
	{
		stopLoad();
		
		// A refresh rebuilds the paging fields from page 0 before loading, so the next load-more
		// after it asks for page 1.
		if(isCollect)
		{
			agreeModle.setModel(2);
			agreeModle.setPage(0);
			agreeModle.setNum(10);
			agreeModle.setUser_id(userId);
			getCollectData(true);
		}else
		{
			pageMode.setPage(0);
			pageMode.setNum(10);
			pageMode.setUser_id(userId);
			pageMode.setMy_user_id(myUserId);
			getAllTopicListDate(true);
		}
	}
}
