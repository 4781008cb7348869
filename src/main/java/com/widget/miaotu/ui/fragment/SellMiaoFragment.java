/*
 * Shows a paged list of supply posts, or of the user's collected supply posts, chosen by the
 * "sell" argument, and handles liking, collecting, sharing, editing and deleting them. Setup runs
 * from onCreateView into initView, which builds one of two page models; onFirstUserVisible
 * attaches the matching adapter, shows any cached list and asks for the first page. Every fetch
 * goes through getData or getCollectData, which merge results into a shared list, advance the page
 * and call setFoolter to decide whether more pages can load. The isCollect flag picks the branch
 * in almost every handler.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CollectProviderAdapter;
import com.widget.miaotu.ui.adapter.SupplyAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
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
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.slidinguppanel.SlidingUpPanelLayout;
import com.widget.miaotu.ui.views.SharePopupWindow;

import java.util.ArrayList;

/**
 * Acts as the list's item-click, load-more and pull-refresh listener, and as the adapters'
 * AllListClickListener for per-row actions; T is used only to cast result lists for setFoolter.
 */
public class SellMiaoFragment<T> extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AllListClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {
	private PullToRefreshListView pullToRefreshListView;
	private TextView tvEmpty;
	private LinearLayout llEmpty;
	private View view ;
	private RelativeLayout rlClick, rlEdit;
	private ImageView ivSearchBtn, ivDelete;
	private EditText etSearch, etSearchText;

	/**
	 * Host activity captured in onAttach; toasts, login checks and some child screens go through
	 * it.
	 */
	BaseActivity activity;

	SupplyAdapter adapter;
	CollectProviderAdapter collectAdapter;

	/**
	 * Inner list view of the pull-to-refresh widget; item clicks, load-more callbacks and
	 * end-of-data state all live here.
	 */
	private PullToRefreshListView.InternalListView xListView;
	/**
	 * True once a page shorter than 10 items (or an empty page) has arrived; loadMoreData does
	 * nothing while it is set.
	 */
	private boolean isShowLastItem = false;

	/**
	 * Each instance of this fragment keeps its own supply list, adapter and paging model.
	 */
	ArrayList<SupplyModel> supplyModels = new ArrayList<SupplyModel>();
	ArrayList<CollectListModel> collectListModels = new ArrayList<CollectListModel>();

	/**
	 * Paging and filter request for supply posts: page, page size 10, logged-in user, profile
	 * owner, city and variety filters.
	 */
	private ListModel pageMode;
	/**
	 * Logged-in user's id, left at 0 when no one is logged in.
	 */
	int userId = 0;
	/**
	 * Profile owner's id from the "uid" argument in "selluser" mode; also part of the cache key
	 * for the supply list.
	 */
	int myUserId = 0;
	CollectModel collectModel = null;
	/**
	 * Set only when the "sell" argument is "sellcollect"; switches adapters, requests and handlers
	 * to the collect list.
	 */
	boolean isCollect = false;
	SharePopupWindow sharePopWindow;
	/**
	 * Paging request for the collect list, built with model 1 and page size 10.
	 */
	AgreeModle agreeModle = null;
	String message="";
	String title="确定删除";
	/**
	 * tag holds the "sell" argument; searchStr is the last submitted search text.
	 */
	String tag, searchStr = "", city = "";
	String uid;
	ProgressBar progressBar;
	LinearLayout llSeeTop;
	Picture picHead = null;
	ArrayList<Picture> headList = null;
    int agreeTpye=0;
	/**
	 * Prefix for the cached supply list; joined with myUserId, so owner 42 gives
	 * "oneselfselllist42" and other modes use "oneselfselllist0".
	 */
	private String DBKEY="oneselfselllist";
	@SuppressLint("ValidFragment")
	public SellMiaoFragment(){
		
	}
	/**
	 * Keeps a sliding panel reference passed by the creator.
	 */
	@SuppressLint("ValidFragment")
	public SellMiaoFragment(SlidingUpPanelLayout slidingPanelLayout){
		this.slidingPanelLayou=slidingPanelLayout;
	}
	SlidingUpPanelLayout slidingPanelLayou;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	/**
	 * When a view already exists it is first detached from its old parent, then a new layout is
	 * inflated and initView binds it, so the returned view never still has a parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if(view!=null){
			ViewGroup viewGroup = (ViewGroup)view.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(view);
			}

		}
		view = inflater.inflate(R.layout.frag_sell_list, null);

		this.initView();

		return view;
	}
	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void initViews(final View view) {

	}

	/**
	 * Runs once when the fragment first becomes visible, so the adapter and first request are made
	 * only then and not in onCreateView.
	 */
	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
    
		if (isCollect){
			collectAdapter = new CollectProviderAdapter(activity, null, xListView, this);
			xListView.setAdapter(collectAdapter);
			// A cached collect list, when present and non-empty, is shown at once and hides the
			// spinner while the network request runs.
			if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("mySellCollectList"))){
				collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString("mySellCollectList"), CollectListModel.class);
				if(ValidateHelper.isNotEmptyCollection(collectListModels)) {
					collectAdapter.setItems(collectListModels);
					progressBar.setVisibility(View.GONE);
				}
			}
			getCollectData(true);
		}else {
			adapter = new SupplyAdapter(activity, null, tag, xListView, this);
			xListView.setAdapter(adapter);
			// Same cache-first display for supply posts, read under DBKEY plus the profile owner's
			// id.
			if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString(DBKEY+myUserId))){
				supplyModels = (ArrayList<SupplyModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString(DBKEY+myUserId), SupplyModel.class);
				if(ValidateHelper.isNotEmptyCollection(supplyModels)) {
					adapter.setItems(supplyModels);
					progressBar.setVisibility(View.GONE);
				}
			}
			// Always follows with a refresh request, which replaces the cached rows with the
			// server's first page.
			getData(true);
		}

	}

	@Override
	public void addListener() {

	}

	@Override
	public void initData() {

	}

	public ListView getLitsView() {
		return xListView != null ? xListView : null;
	}

	/**
	 * Reads the mode from the arguments, binds every view and listener, and sets up both page
	 * models; must run before onFirstUserVisible, which uses xListView and progressBar.
	 */
	public void initView() {
		Bundle data = getArguments();
		if (data != null) {
			tag = data.getString("sell");
			if (ValidateHelper.isNotEmptyString(tag)) {

				if (tag.equals("selluser")) {
					tag = "selluser";
					// Only profile mode reads a uid; the other modes keep myUserId at 0.
					myUserId = data.getInt("uid");
				
				} else if (tag.equals("sellall")) {
					tag = "sellall";
                
				} else if (tag.equals("sellcollect")) {
					tag = "sellcollect";
					isCollect = true;
				
				}
			}

		}

		llEmpty = (LinearLayout) view.findViewById(R.id.ll_my_collect_product_empty);
		progressBar = (ProgressBar)view.findViewById(R.id.loding);
		tvEmpty = (TextView) view.findViewById(R.id.tv_my_collect_product);
		rlClick = (RelativeLayout)view.findViewById(R.id.rl_pro_search_click);
		rlEdit = (RelativeLayout)view.findViewById(R.id.rl_pro_search_edit);
		etSearch = (EditText)view.findViewById(R.id.et_pro_list_search);
		etSearchText = (EditText)view.findViewById(R.id.et_pro_list_search_text);
		ivDelete = (ImageView)view.findViewById(R.id.iv_pro_search_delete_text);
		ivSearchBtn = (ImageView)view.findViewById(R.id.iv_pro_search_btn);
		llSeeTop = (LinearLayout)view.findViewById(R.id.ll_list_see);
		llSeeTop.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
		// Pull-down is turned off here, so onRefresh fires only if something else changes the mode
		// or calls it.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		xListView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
		xListView.setOnLoadMoreListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		xListView.setOnItemClickListener(this);

		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);
		// userId stays 0 and pageMode gets no user id when no one is logged in.
		if (UserCtl.getInstance().getUserId()!=0){
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
        
		// Collect requests start at page 0 with 10 items and use the logged-in id read just above.
		agreeModle = new AgreeModle();
		agreeModle.setModel(1);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		agreeModle.setUser_id(userId);

		etSearch.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		ivSearchBtn.setOnClickListener(this);
		// The clear-text icon is shown only while the search box holds text.
		etSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (etSearchText.getText().toString().length()>0) {
					ivDelete.setVisibility(View.VISIBLE);

				} else {
					ivDelete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Profile and collect modes hide the search bar, so searching is only reachable in the
		// all-posts mode.
		if (tag.equals("selluser")||tag.equals("sellcollect")){
			rlClick.setVisibility(View.GONE);
		}
		
	}

	// 少于一页（10条）时视为已到末尾
	private void setFoolter(ArrayList<T> arrayList){
		// Size is compared with 10, the page size both request models use; 7 rows end paging, 10
		// rows allow another load, and an empty or null list ends it too.
		if (ValidateHelper.isNotEmptyCollection(arrayList)){
			if (arrayList.size()<10){
				isShowLastItem = true;
				xListView.onAllDataLoaded();
			}else {
				xListView.onMoreDataAvailable();
				isShowLastItem = false;
			}
		}else {
			isShowLastItem = true;
			xListView.onAllDataLoaded();
		}

	}

	//我的收藏供应信息
	public void getCollectData(final boolean refresh){
		// Requests the current agreeModle page; refresh=true replaces the list, false appends.
		ProductCtl.getInstance().userCollectList(agreeModle, new ResponseArrayListener<CollectListModel>() {
			@Override
			public void onSuccess(ArrayList<CollectListModel> arrayList) {
				// A refresh that returns no items clears the list and shows the empty view. An
				// empty result keeps the page number and ends paging.
				if (refresh && ValidateHelper.isEmptyCollection(arrayList)){
					// Clears the list so an empty refresh leaves no stale rows behind the empty
					// view.
					collectListModels.clear();
					collectAdapter.setItems(collectListModels);
					llEmpty.setVisibility(View.VISIBLE);
				}else {
					llEmpty.setVisibility(View.GONE);
				}
				if (ValidateHelper.isNotEmptyCollection(arrayList)){
					if (refresh) {
						collectListModels.clear();
						xListView.onMoreDataAvailable();
						isShowLastItem = false;
					}
					collectListModels.addAll(arrayList);
					collectAdapter.setItems(collectListModels);
					// The page advances only after a non-empty page has been appended, so a failed
					// request retries the same page.
					agreeModle.setPage(agreeModle.getPage() + 1);
				}
				// Runs for empty and non-empty pages alike, so an empty load-more page also marks
				// the end.
				setFoolter((ArrayList<T>) arrayList);
				progressBar.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(ErrorMdel error) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	//供应信息列表
	public void getData(final boolean refresh){
		YLog.E("pageMode sell",""+pageMode);
		// Requests the page pageMode points at with its current filters; refresh=true replaces
		// supplyModels and rewrites the cache, false appends.
		ProductCtl.getInstance().supplyListInfo(pageMode, new ResponseArrayListener<SupplyModel>() {

			@Override
			public void onSuccess(ArrayList<SupplyModel> data) {
				// The empty view appears only when a refresh returns nothing; an empty load-more
				// page leaves the rows shown.
				if (refresh&&ValidateHelper.isEmptyCollection(data)){
					llEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText("还没有发布供应信息呢~");
				}else {
					llEmpty.setVisibility(View.GONE);
				}

				// On refresh the list is cleared even before the empty check, and the raw
				// response, empty or not, is written to the cache read by onFirstUserVisible.
				if (refresh){
					supplyModels.clear();
					xListView.onMoreDataAvailable();
					isShowLastItem = false;
					SystemParams.getInstance().setString(DBKEY+myUserId, JSONHelper.objToJson(data));
				}
				// The page number advances only after a non-empty page, so a failed or empty
				// request asks for the same page next time.
				if (ValidateHelper.isNotEmptyCollection(data)) {
					supplyModels.addAll(data);
					adapter.setItems(supplyModels);
					pageMode.setPage(pageMode.getPage()+1);
					adapter.setItems(supplyModels);
				}
				setFoolter((ArrayList<T>) data);
				adapter.setItems(supplyModels);
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(ErrorMdel error) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	//按城市获取数据
	public void forCityByData(String city){
		// A city search restarts at page 0 and clears the owner filter so posts from all users
		// match.
		if (MethordUtil.isNetworkConnected(activity)){
			pageMode.setSeedling_source_address(city);
			pageMode.setPage(0);
			pageMode.setMy_user_id(0);
			getData(true);
		}else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	
	/**
	 * Dispatches by view id: visited list, opening the search editor, clearing the text, or
	 * running a search.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_list_see) {
			intent=new Intent(getActivity(), MyVisitedActivity.class);
			getActivity().startActivity(intent);
		} else if (id == R.id.et_pro_list_search) {
			rlClick.setVisibility(View.GONE);
			rlEdit.setVisibility(View.VISIBLE);
		} else if (id == R.id.iv_pro_search_delete_text) {
			etSearchText.setText("");
			searchStr = "";
		} else if (id == R.id.iv_pro_search_btn) {
			if (MethordUtil.isNetworkConnected(activity)){
				searchStr = etSearchText.getText().toString().trim();
				pageMode.setPage(0);
				pageMode.setMy_user_id(0);
				pageMode.setVarieties(searchStr);
				getData(true);
			}else {
				activity.showToast("网络连接失败，请检查网络");
			}
		}
	}
	
	/**
	 * Ends the pull-to-refresh indicator 500 ms later through the handler below.
	 */
	private void stopLoad() {
		handler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Each message, whatever its content, just completes the refresh animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();

		};
	};

	Intent intent;

	/**
	 * Position is shifted by one to index the data list, so list position 1 maps to item 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (isCollect){
			if (collectAdapter!=null&&ValidateHelper.isNotEmptyCollection(collectListModels)){
				intent=new Intent(getActivity(), ProviderDetailsActivity.class);
				Bundle myBundle=new Bundle(); 
				// The collected entry wraps the supply post; its owner decides the "protag" sent
				// to the detail screen.
				SupplyModel supplyModel = collectListModels.get(position - 1).getSelectSupplyInfo();
				if (supplyModel!=null){
					User user = new User();
					user = supplyModel.getUserChildrenInfo();
					if (user!=null){
						// "sellself" when the post belongs to the logged-in user; otherwise, or
						// when the post or its owner is null, "sell".
						if (user.getUser_id() == (UserCtl.getInstance().getUserId())){
							intent.putExtra("protag", "sellself");
						} else {
							intent.putExtra("protag", "sell");
						}
					}else {
						intent.putExtra("protag", "sell");
					}
				}else {
					intent.putExtra("protag", "sell");
				}
				myBundle.putSerializable("toprocontent", collectListModels.get(position - 1).getSelectSupplyInfo());
				intent.putExtra("index", position-1);
				intent.putExtra("iscomment", false);
				intent.putExtras(myBundle);
				// Started from the fragment, so result code 110 comes back to this fragment's
				// onActivityResult and reloads the collect list.
				startActivityForResult(intent, 110);
			}
		}else {
			if (adapter!=null&&ValidateHelper.isNotEmptyCollection(supplyModels)){
				intent=new Intent(getActivity(), ProductDetailsActivity.class);
				Bundle myBundle=new Bundle();
				// Only the post id and index are sent; the detail screen loads the post itself.
				SupplyModel supplyModel = supplyModels.get(position-1);
				if (supplyModel!=null){
					intent.putExtra("pro_type", "sell");
					intent.putExtra("person_sell",1);
					intent.putExtra("index", position-1);
					intent.putExtra("product_id", supplyModel.getSupply_id());

					// Started through the host activity, so the result reaches the activity's
					// onActivityResult, not this fragment's directly.
					activity.startActivityForResult(intent, 110);
				}

			}
		}
	}

	/**
	 * Applies changes returned by a child screen to the in-memory list without reloading it,
	 * except in collect mode.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SupplyModel supplyModel = null;
		// A result with no intent or no extras is ignored.
		if (data == null) return;
		Bundle bundle = data.getExtras();
		if (bundle == null) return;
		// The branch depends on the result code the child screen sets, not on the request code.
		// Code 110 means the item at "index" was deleted or replaced, and 140 carries the edited
		// item. In collect mode the collect list is reloaded instead.
		switch (resultCode) {
		case 110:
			if (isCollect){
				agreeModle.setPage(0);
				getCollectData(true);
				break;
			}
			// "index" must be a valid position in supplyModels for either the removal or the
			// replacement below.
			int index = bundle.getInt("index");

			if (bundle.getBoolean("delete")){
				supplyModels.remove(index);
			}else {
				supplyModel = (SupplyModel)bundle.getSerializable("toprocontent");

				if (supplyModel != null) {
					supplyModels.remove(index);
					supplyModels.add(index, supplyModel);
				}
			}

			adapter.setItems(supplyModels);
			break;
		case 140:
			// Result of the edit screen UpdateData starts with request 140; the edited post
			// replaces the one at "index".
			int index1 =bundle.getInt("index");
			supplyModel = (SupplyModel)bundle.getSerializable("procontenttoedit");
			supplyModels.remove(index1);
			supplyModels.add(index1, supplyModel);
			adapter.setItems(supplyModels);

			break;
		default:
			break;

		}
	}

	// 删除一条产品
	public void deletePro(int index) {
		// Removes by index and redraws; the index must be within the current list.
		supplyModels.remove(index);
		adapter.setItems(supplyModels);
	}

	// 更新一条产品
	public void updatePro(int index, SupplyModel model) {
		YLog.E("supplyModel",""+model);
		supplyModels.remove(index);
		supplyModels.add(index, model);
		adapter.setItems(supplyModels);
	}

	// 发表后添加到列表首位
	public void postPro(SupplyModel model) {
		// Posts are added at the top only once the supply adapter exists, which is after
		// onFirstUserVisible in non-collect mode.
		if (adapter != null) {
			supplyModels.add(0, model);
			adapter.setItems(supplyModels);

		}
	}

	/**
	 * Collects a supply post for the logged-in user after network and login checks; an already
	 * collected post only gets a toast.
	 */
	@Override
	public void CollectData(final int position, Object object) {

		final SupplyModel supplyModel = (SupplyModel)object;
		if (MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()) {
				if (supplyModel.getHasCollection() == 1) {
					activity.showToast("您已收藏本条信息");
				} else {
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setSupply_id(supplyModel.getSupply_id());
					ProductCtl.getInstance().sellCollect(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							// The same object is updated in place and put back at its position so
							// the adapter redraws that row with the new count.
							supplyModel.setHasCollection(1);
							supplyModel.setCollectionTotal(supplyModel.getCollectionTotal() + 1);
							activity.showHintLoading("收藏成功", true);
							supplyModels.remove(position);

							supplyModels.add(position, supplyModel);
							adapter.setItems(supplyModels);
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
		
				}
			}
		}else {
			activity.showToast("网络连接失败，请检查网络");
		}
			
	}

	/**
	 * Opens the shared share popup for this post with type 1.
	 */
	private void showShareWindow(View view, SupplyModel supplyModel) {
		SharePopup.getInstance().show(activity, view, supplyModel, 1);
	}

	/**
	 * Share requires a network connection and a logged-in user; the popup is anchored on the
	 * fragment's root view.
	 */
	@Override
	public void ShareData(int position, Object object) {
		SupplyModel supplyModel = (SupplyModel)object;
		if (MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()) {
				showShareWindow(view, supplyModel);
			}
		}else {
			activity.showToast("网络连接失败，请检查网络");
		}

	}

	/**
	 * Opens the post detail screen in sell mode, passing the row position as "index" and the post
	 * id.
	 */
	@Override
	public void CommentData(int position, Object object,boolean iscomment) {
		SupplyModel supplyModel = (SupplyModel)object;
		if (MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()) {
				Intent intent=new Intent(activity, ProductDetailsActivity.class);
				Bundle myBundle=new Bundle(); 
				intent.putExtra("pro_type", "sell");
				intent.putExtra("person_sell",1);
				intent.putExtra("index", position);
				intent.putExtra("product_id", supplyModel.getSupply_id());

				activity.startActivityForResult(intent, 110);

			}
		}else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	/**
	 * Toggles the like for a post: type 1 removes an existing like and type 0 adds one, and the
	 * local count follows only after success.
	 */
	@Override
	public void AgreeData(final int position, Object object) {
		final SupplyModel supplyModel = (SupplyModel)object;
		collectModel = new CollectModel();
		collectModel.setUser_id(UserCtl.getInstance().getUserId());
		collectModel.setSupply_id(supplyModel.getSupply_id());
		if (MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()) {
				// For example a liked post with 5 likes becomes unliked with 4; an unliked post
				// with 5 becomes liked with 6.
				if (supplyModel.getHasClickLike() == 1) {
					collectModel.setType(1);
					ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							supplyModel.setHasClickLike(0);
							supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal() - 1);

							supplyModels.remove(position);

							supplyModels.add(position, supplyModel);
							adapter.setItems(supplyModels);
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});

				} else {
					collectModel.setType(0);
					ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							supplyModel.setHasClickLike(1);
							supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal() + 1);
							supplyModels.remove(position);

							supplyModels.add(position, supplyModel);
							adapter.setItems(supplyModels);
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
				}
			}
		}else {
			activity.showToast("网络连接失败，请检查网络");
		}

	}

	/**
	 * 点击删除
	 */
	@Override
	public void DeleteData(int position, Object object) {
		// Asks for confirmation before deleting one's own post; the dialog runs the delete branch
		// because isShow is false.
		if (MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				SupplyModel supplyModel = (SupplyModel)object;
				title="取消收藏";
				message="确定删除这条信息？";

				showAlertDialog(title,message,position,supplyModel,false);
			}
		}else {
			activity.showToast("网络连接失败，请检查网络");

		}

	}

	/**
	 * Opens the post editor with the post and its index; started from the fragment so result code
	 * 140 is handled in onActivityResult.
	 */
	@Override
	public void UpdateData(int position, Object object) {
		SupplyModel supplyModel = (SupplyModel)object;
		if (MethordUtil.isNetworkConnected(activity)){
			Intent intent= new Intent(activity, PostProviderActivity.class);
			Bundle myBundle=new Bundle(); 
			myBundle.putSerializable("procontenttoedit", supplyModel);
			intent.putExtras(myBundle);
			intent.putExtra("index", position);
			intent.putExtra("edit", true);
			startActivityForResult(intent, 140);
		}else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	/**
	 * Asks for confirmation before removing a collected post; isShow true selects the uncollect
	 * branch of the dialog.
	 */
	@Override
	public void CancleCollect(int position, Object object) {
		if (MethordUtil.isNetworkConnected(activity)){
			CollectListModel model = (CollectListModel)object;
			title="确定取消";
			message="确定取消这条收藏信息？";
			showAlertDialog(title,message,position,model,true);
		}else {
			activity.showToast("网络连接失败，请检查网络");
		}

	}

	/**
	 * Shows one avatar image full screen by wrapping its url in a single-item picture list opened
	 * at position 0.
	 */
	@Override
	public void ClickHead(int position, String url) {

		if (MethordUtil.isNetworkConnected(activity)){
			picHead = new Picture();
			picHead.setT_url(url);
			headList= new ArrayList<Picture>();
			headList.add(0, picHead);

			Bundle bundle = new Bundle();

			bundle.putInt("position", 0);
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundle);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}else {
			activity.showToast("网络连接失败，请检查网络");
		}

	}
	
	/**
	 * isShow picks the action on confirm: true cancels a collection (object is a
	 * CollectListModel), false deletes a supply post (object is a SupplyModel).
	 */
	public void showAlertDialog(String title,String message,final int position,final Object object,final boolean isShow) {  

		ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());  
		builder.setMessage(message);  
		builder.setTitle(title);  
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				if (isShow){
					CollectListModel collectListModel = (CollectListModel)object;
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					// Model 1 and the wrapped post's supply id identify which collection to
					// cancel.
					collectModel.setModel(1);
					collectModel.setBusiness_id(collectListModel.getSelectSupplyInfo().getSupply_id());
					ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							collectListModels.remove(position);
							collectAdapter.setItems(collectListModels);
							activity.showHintLoading("取消收藏成功", true);
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
					
					
				}else {
					// The delete request carries only the supply id; after success the row is
					// removed and the host, which must be a PersonActivity, refreshes its post
					// count.
					SupplyModel supplyModel = (SupplyModel)object;
					collectModel = new CollectModel();
				
					collectModel.setSupply_id(supplyModel.getSupply_id());
					ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							supplyModels.remove(position);
							adapter.setItems(supplyModels);
							activity.showHintLoading("删除成功", true);
							((PersonActivity)activity).updateSupplyNum();
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
				}
				// The dialog closes right away; the list changes only when the request later
				// succeeds.
				dialog.dismiss();  
			}  
		});  

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {  

			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();  
			}  
		});  
		builder.create().show();  
	}  

	/**
	 * Called by the list when it reaches the bottom; fetches the next page of the current mode as
	 * an append.
	 */
	@Override
	public void loadMoreData() {
        // Stops here once the last page has been seen, so no request is sent past the end.
        if (isShowLastItem) return;
		if (isCollect){
			getCollectData(false);
		}else {
		
			getData(false);
		}
		stopLoad();
	}


	/**
	 * Resets the current mode's paging to page 0 and reloads; in supply mode the owner filter and
	 * last search text are restored, while a city filter set earlier stays.
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (isCollect){
			agreeModle.setModel(1);
			agreeModle.setPage(0);
			agreeModle.setNum(10);
			agreeModle.setUser_id(userId);
			getCollectData(true);
		}else {
		
			pageMode.setPage(0);
			pageMode.setNum(10);
			pageMode.setUser_id(userId);
			pageMode.setMy_user_id(myUserId);
			pageMode.setVarieties(searchStr);
			getData(true);
		}
		stopLoad();
	}
}
