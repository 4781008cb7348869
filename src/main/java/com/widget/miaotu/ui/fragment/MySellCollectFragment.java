/*
 * Shows the signed-in user's collected supply listings in a pull-to-refresh list, with the row
 * actions that go with them. initData builds the paging request and shows any cached list stored
 * under "mySellCollectList". It then loads page 0 through ProductCtl.userCollectList. A pull-down
 * reloads from page 0 and a pull-up appends the next page, with agreeModle's page counter as the
 * state shared between these calls. Row buttons call back through AllListClickListener; most of
 * those callbacks check the network and then the login before sending a request or opening another
 * screen. Cancelling a collection goes through a confirmation dialog and removes the row only
 * after the server call succeeds.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CollectProductAdapter;
import com.widget.miaotu.ui.adapter.SupplyAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.SharePopupWindow;

import java.util.ArrayList;

/**
 * 描述：供应列表界面
 */
public class MySellCollectFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,AllListClickListener,PullToRefreshBase.OnRefreshListener2{
	/**
	 * Root view from initViews, kept so ShareData can anchor the share popup to it.
	 */
	private View view;
	SupplyAdapter adapter;

	/**
	 * Set in onAttach by casting the host, so the host must be a BaseActivity or the cast throws;
	 * used for toasts, login checks and starting screens.
	 */
	BaseActivity activity;
	LinearLayout llSeeTop;
	private PullToRefreshListView pullToRefreshListView;
	private ListView xListView;
	CollectProductAdapter collectAdapter;
	/**
	 * Backing list for collectAdapter; a refresh clears it, each loaded page is appended, and its
	 * indices are the ones onItemClick and the cancel dialog use.
	 */
	ArrayList<CollectListModel> collectListModels = new ArrayList<CollectListModel>();
	Intent intent;
	String tag ="sellcollect";

	/**
	 * Stays 0 unless UserCtl reports a non-zero user id when initData runs.
	 */
	int userId = 0;
	int myUserId = 0;
	CollectModel collectModel = null;

	/**
	 * Never changed in this class, so every collect-list branch guarded by it runs.
	 */
	boolean isCollect =true;

	/**
	 * Static, so all instances of this fragment share one list; the row callbacks and
	 * onActivityResult edit it by index and push it to adapter.
	 */
	static ArrayList<SupplyModel> supplyModels = new ArrayList<SupplyModel>();
	AgreeModle agreeModle = null;
	private static ListModel pageMode;


	String message = "";
	String title ="";
	SharePopupWindow sharePopWindow;

	private RelativeLayout rlClick;
	private RelativeLayout rlEdit;
	private EditText etSearch;

	private EditText etSearchText;
	private ImageView ivDelete;
	private ImageView ivSearchBtn;
	String searchStr = "";
	String city ="";
	private LinearLayout llEmpty;
	private TextView tvEmpty;

	Picture picHead = null;
	ArrayList<Picture> headList = null;

	/**
	 * Ends the pull-to-refresh animation; stopLoad posts the message to it 500 ms after each pull.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			pullToRefreshListView.onRefreshComplete();

		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_sell_list;
	}

	@Override
	public void initViews(View view) {
		this.view = view;
		llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_my_collect_product_empty);
		tvEmpty = (TextView) this.view.findViewById(R.id.tv_my_collect_product);

		rlClick = (RelativeLayout) this.view.findViewById(R.id.rl_pro_search_click);
		// The tap-to-search row starts hidden; tapping et_pro_list_search later shows the edit row
		// instead.
		rlClick.setVisibility(View.GONE);
		rlEdit = (RelativeLayout) this.view.findViewById(R.id.rl_pro_search_edit);
		etSearch = (EditText) this.view.findViewById(R.id.et_pro_list_search);

		etSearchText = (EditText) this.view.findViewById(R.id.et_pro_list_search_text);
		ivDelete = (ImageView) this.view.findViewById(R.id.iv_pro_search_delete_text);
		ivSearchBtn = (ImageView) this.view.findViewById(R.id.iv_pro_search_btn);

		llSeeTop = (LinearLayout) view.findViewById(R.id.ll_list_see);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
		// BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
		// onPullUpToRefresh.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		xListView = pullToRefreshListView.getRefreshableView();
		// Default dialog title; DeleteData and CancleCollect overwrite title and message before
		// each dialog.
		title = getResources().getString(R.string.my_collect_sell_delete_text);
	}

	@Override
	public void addListener() {
		llSeeTop.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		xListView.setOnItemClickListener(this);
		etSearch.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		ivSearchBtn.setOnClickListener(this);

		// Shows the clear icon only while the search box has text, so clearing the text also hides
		// it.
		etSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				if(etSearchText.getText().toString().length() > 0){
					ivDelete.setVisibility(View.VISIBLE);
				}else{
					ivDelete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	@Override
	public void initData() {
		/************************************************我的收藏*************************************************/
		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);
		if(UserCtl.getInstance().getUserId() != 0){
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		agreeModle = new AgreeModle();
		// agreeModle drives the collect-list request: model 1, 10 rows per page, starting at page
		// 0, and getCollectData advances its page.
		agreeModle.setModel(1);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		agreeModle.setUser_id(userId);

		if(isCollect){
			// The adapter starts with no items so the list is attached before data arrives;
			// passing this routes row button taps back into this fragment's callbacks.
			collectAdapter = new CollectProductAdapter(activity,null,1,this);
			xListView.setAdapter(collectAdapter);

			// Cached JSON is shown at once so the list isn't blank while the network request below
			// runs; an empty or missing cache leaves the list empty.
			if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("mySellCollectList"))){
				collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList( SystemParams.getInstance().getString("mySellCollectList"), CollectListModel.class);
				if(ValidateHelper.isNotEmptyCollection(collectListModels)){
					collectAdapter.setItems(collectListModels);
				}
			}
			// true restarts from page 0 and replaces whatever the cache put in the list.
			getCollectData(true);
		}




	}
	@Override
	protected void onReLoadData() {
		// A reload always restarts at page 0, like a pull-down.
		super.onReLoadData();

		if(isCollect){
			getCollectData(true);
		}
	}
	/**
	 * 描述：获取数据的方法
	 * @param isPullRefresh
	 */
	public void getCollectData(final boolean isPullRefresh) {
		final int page = agreeModle.getPage();
		if(isPullRefresh) agreeModle.setPage(0);
		ProductCtl.getInstance().userCollectList(agreeModle, new ResponseArrayListener<CollectListModel>() {
			@Override
			public void onSuccess(ArrayList<CollectListModel> resultMode) {
				showContentView();
				// An empty refresh clears the list and shows the empty-state text; an empty page
				// from a pull-up leaves both the list and the page counter as they were.
				if(isPullRefresh && ValidateHelper.isEmptyCollection(resultMode)){
					llEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText(getResources().getString(R.string.my_collect_sell_empty_text));
					collectListModels.clear();
					collectAdapter.setItems(collectListModels);
				}

				if (ValidateHelper.isNotEmptyCollection(resultMode)){
					// A refresh drops the old items before the new ones are added. An empty refresh
					// clears them in the branch above.
					llEmpty.setVisibility(View.GONE);
					if(isPullRefresh) collectListModels.clear();
					collectListModels.addAll(resultMode);
					collectAdapter.setItems(collectListModels);
					// The page advances only when rows came back, so the next pull-up asks for the
					// page after the last one that had data.
					agreeModle.setPage(agreeModle.getPage() + 1);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				// Only a refresh changed the page before the request, so only a refresh needs it
				// restored.
				if(isPullRefresh) agreeModle.setPage(page);
				stopProgressDialog();
				if (null != error) {
					// The error view replaces the list only for a no-network error while the
					// adapter holds no rows; otherwise the loaded or cached rows stay visible.
					if ("NotNetwork".equals(error.getErrorContent()) && collectAdapter.getCount() == 0) {
						showError();
					}
				}
			}
		});
	}

	public void forCityByData(String city) {

	}

	@Override
	public void onClick(View v) {
		// ll_list_see opens the visited list, the search box swaps to the edit row, and the delete
		// icon clears both the box and searchStr.
		int id = v.getId();
		if (id == R.id.ll_list_see) {
			intent = new Intent(getActivity(), MyVisitedActivity.class);
			getActivity().startActivity(intent);
		} else if (id == R.id.et_pro_list_search) {
			rlClick.setVisibility(View.GONE);
			rlEdit.setVisibility(View.VISIBLE);
		} else if (id == R.id.iv_pro_search_delete_text) {
			etSearchText.setText("");
			searchStr = "";
		} else if (id == R.id.iv_pro_search_btn) {
		}
	}


	private void stopLoad() {
		// Delays the end of the refresh animation by 500 ms after a pull, whatever the request's
		// outcome.
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if(isCollect){
			if(collectAdapter != null && ValidateHelper.isNotEmptyCollection(collectListModels)){
				intent = new Intent(getActivity(), ProductDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The list position counts one row ahead of collectListModels, so position 1 maps
				// to index 0; the same shifted index is sent as "index".
				SupplyModel modelSupply = collectListModels.get(position-1).getSelectSupplyInfo();
				if(modelSupply != null){
					intent.putExtra("pro_type", "sell");
					intent.putExtra("index", position-1);
					intent.putExtra("product_id", modelSupply.getSupply_id());
					// Started through the host activity with request code 110, so the result is
					// delivered to the activity's onActivityResult.
					activity.startActivityForResult(intent,110);
				}
			}
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!= null){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				// Branches on resultCode: 110 comes back from a details screen and either removes
				// or replaces the row at index, while 140 comes back from the edit screen with the
				// edited model.
				switch (resultCode) {
					case 110:
						int index = bundle.getInt("index");
						boolean delete = bundle.getBoolean("delete");
						if (delete) {
							// A true "delete" flag removes the row; otherwise a returned
							// "toprocontent" model replaces it at the same index, and a missing
							// model leaves the row unchanged.
							supplyModels.remove(index);
						} else {
							SupplyModel model = (SupplyModel) bundle.getSerializable("toprocontent");
							if (model != null) {
								supplyModels.remove(index);
								supplyModels.add(index, model);
							}
						}
						adapter.setItems(supplyModels);
						break;
					case 140:
						int position = bundle.getInt("index");
						SupplyModel modelEdit = (SupplyModel) bundle.getSerializable("procontenttoedit");
						supplyModels.remove(position);
						supplyModels.add(position, modelEdit);
						adapter.setItems(supplyModels);
						break;
				}
			}
		}
	}
	/**
	 * Each of these helpers edits supplyModels by index or at the top, so the index must be within
	 * the list's bounds.
	 */
	public void deletePro(int position) {
		supplyModels.remove(position);
		adapter.setItems(supplyModels);
	}
	public void updatePro(int index, SupplyModel model) {
		supplyModels.remove(index);
		supplyModels.add(index, model);
		adapter.setItems(supplyModels);
	}

	public void postPro(SupplyModel model) {
		// The model is added at the top only when adapter exists.
		if(adapter != null){
			supplyModels.add(0, model);
			adapter.setItems(supplyModels);
		}
	}
	@Override
	public void CollectData(int position, Object object) {
		final SupplyModel model = (SupplyModel) object;
		final int index = position;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				if(model.getHasCollection() == 1){//已收藏
					activity.showToast(getResources().getString(R.string.common_hint_text));
				}else{
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setSupply_id(model.getSupply_id());
					ProductCtl.getInstance().sellCollect(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							model.setHasCollection(1);
							// The local count is bumped rather than reloaded, e.g. a total of 4
							// becomes 5.
							model.setCollectionTotal(model.getCollectionTotal()+1);
							activity.showHintLoading(getResources().getString(R.string.common_hint2_text), true);
							supplyModels.remove(index);
							supplyModels.add(index, model);
							adapter.setItems(supplyModels);
						}
						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});

				}
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	/**
	 * 描述：分享弹框
	 * @param view
	 */
	private void showShareWindow(View view, SupplyModel modelShare) {
		SharePopup.getInstance().show(activity,view,modelShare,1);

	}
	@Override
	public void ShareData(int position, Object object) {
		SupplyModel model = (SupplyModel) object;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				showShareWindow(view,model);
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void CommentData(int position, Object object, boolean others) {
		SupplyModel model = (SupplyModel) object;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				Intent intent = new Intent(activity,ProviderDetailsActivity.class);
				if(others){
					intent.putExtra("protag", "sellself");
				}else{
					intent.putExtra("protag", "sell");
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent",model);
				// The row index travels with the request so the result can find the row again.
				intent.putExtra("index", position);
				intent.putExtra("mycomment", false);
				intent.putExtra("iscomment", true);
				intent.putExtras(bundle);

				// Started from the fragment with code 110, the same code the details result branch
				// in onActivityResult expects.
				startActivityForResult(intent,110);
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	@Override
	public void AgreeData(int position, Object object) {
		final SupplyModel model = (SupplyModel) object;
		final int index = position;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){

				if(model.getHasClickLike() == 1){//已赞
					activity.showToast(getResources().getString(R.string.common_hint3_text));
				}else{
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setSupply_id(model.getSupply_id());
					ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							model.setHasClickLike(1);
							model.setClickLikeTotal(model.getClickLikeTotal()+1);
							supplyModels.remove(index);
							supplyModels.add(index, model);
							adapter.setItems(supplyModels);
						}
						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
				}
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	@Override
	public void DeleteData(int position, Object object) {
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				SupplyModel model = (SupplyModel) object;
				title = getResources().getString(R.string.common_hint4_text);
				message = getResources().getString(R.string.common_hint5_text);
				showAlertDialog(title,message,position, model, false);
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}


	@Override
	public void UpdateData(int position, Object object) {
		SupplyModel model = (SupplyModel) object;
		if(MethordUtil.isNetworkConnected(activity)){
			Intent intent = new Intent(activity,PostProviderActivity.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable("procontenttoedit", model);
			intent.putExtras(bundle);
			intent.putExtra("index", position);
			intent.putExtra("edit",true);
			startActivityForResult(intent, 140);
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	@Override
	public void CancleCollect(int position, Object object) {
		if(MethordUtil.isNetworkConnected(activity)){
			CollectListModel model = (CollectListModel) object;
			title = getResources().getString(R.string.common_hint6_text);
			message = getResources().getString(R.string.common_hint7_text);
			showAlertDialog(title,message,position, model, true);
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void ClickHead(int position, String path) {
		if(MethordUtil.isNetworkConnected(activity)){

			picHead = new Picture();
			picHead.setT_url(path);
			headList = new ArrayList<Picture>();
			headList.add(0, picHead);
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundle);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}


	/**
	 * 描述：自定义提示功能框
	 * @param title
	 * @param message
	 */
	public void showAlertDialog(String title,String message, final int position, final Object data, final boolean isCancel) {
		ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(getResources().getString(R.string.dl_ok),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isCancel){
					CollectListModel model = (CollectListModel) data;
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setModel(1);
					// The server identifies the collection by the row's supply id under model 1;
					// getSelectSupplyInfo must not be null here.
					collectModel.setBusiness_id(model.getSelectSupplyInfo().getSupply_id());
					ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							collectListModels.remove(position);
							collectAdapter.setItems(collectListModels);
							activity.showHintLoading(getResources().getString(R.string.common_hint8_text), true);
						}
						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
				}
				// The dialog closes right after the request is sent, before any response arrives.
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.dl_cancel),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	//下拉刷新
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
		// The animation timer starts first, so the spinner stops after 500 ms even if the request
		// is still running.
		stopLoad();
		if(isCollect){
			// Paging parameters are reset before the refresh so the request matches the first
			// load.
			agreeModle.setModel(1);
			agreeModle.setNum(10);
			agreeModle.setUser_id(userId);
			getCollectData(true);
		}
	}
	//上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		if(isCollect){
			// A pull-up keeps the current page, which the last successful load has already
			// advanced.
			getCollectData(false);
		}
	}

 }
