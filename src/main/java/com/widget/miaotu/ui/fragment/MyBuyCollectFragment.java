/*
 * Shows the current user's collected want-buy posts in a pull-to-refresh list and lets the user
 * open, uncollect, like, comment on or share them. initData first fills the adapter from a cached
 * JSON list stored under "myBuyCollectList", then getCollectData(true) fetches page 0 through
 * ProductCtl. Pull-down repeats that refresh and pull-up appends the next page, with agreeModle
 * carrying the page counter between calls. Row buttons reach this fragment through the
 * AllListClickListener callbacks, most of which check the network and login first. Detail and
 * comment screens are started through the host activity, and onActivityResult applies their edits
 * to the static wantBuyModels list.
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
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.WantBuyListAdapter;
import com.widget.miaotu.ui.adapter.CollectProductAdapter;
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
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.SharePopupWindow;

import java.util.ArrayList;

public class MyBuyCollectFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AllListClickListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Host activity cast to BaseActivity in onAttach; toasts, login checks and
	 * startActivityForResult calls all go through it.
	 */
	BaseActivity activity;

	private PullToRefreshListView pullToRefreshListView;
	private RelativeLayout rlClick, rlEdit;
	private EditText etSearch, etSearchText;
	private ImageView ivDelete, ivSearchBtn;
	LinearLayout llSeeTop;
	private LinearLayout llEmpty;
	private TextView tvEmpty;
	private ListView xListView;
	private PullToRefreshView pullToRefreshView;
	Intent intent;
	CollectProductAdapter collectAdapter;
	/**
	 * Collect items currently shown by collectAdapter; getCollectData replaces or extends it and a
	 * confirmed uncollect removes from it, so list indices must stay aligned with the adapter.
	 */
	ArrayList<CollectListModel> collectListModels = new ArrayList<CollectListModel>();
	WantBuyListAdapter adapter;
	private View view;
	String tag = "buycollect";
	/**
	 * Static, so every instance of this fragment shares one paging model, and each initData call
	 * replaces it.
	 */
	private static ListModel pageMode;
	int userId = 0, myUserId = 0;
	CollectModel collectModel = null;
	SharePopupWindow sharePopWindow;
	boolean isCollect = true;
	/**
	 * Request model for the collect-list call; its page field is the paging cursor, advanced only
	 * when a response brings items.
	 */
	AgreeModle agreeModle = null;
	/**
	 * Static, so one want-buy list is shared by every instance of this fragment and survives the
	 * fragment being recreated.
	 */
	static ArrayList<WantBuyModel> wantBuyModels = new ArrayList<WantBuyModel>();
	/**
	 * Dialog texts; DeleteData and CancleCollect overwrite them before each showAlertDialog call.
	 */
	String message = "", title = "";
	String searchStr = "";
	Picture picHead = null;
	ArrayList<Picture> headList = null;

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
		llEmpty = (LinearLayout) this.view
				.findViewById(R.id.ll_my_collect_product_empty);
		tvEmpty = (TextView) this.view.findViewById(R.id.tv_my_collect_product);

		rlClick = (RelativeLayout) this.view
				.findViewById(R.id.rl_pro_search_click);
		// The search bar starts in its collapsed state hidden; tapping et_pro_list_search later
		// shows the edit bar instead.
		rlClick.setVisibility(View.GONE);
		rlEdit = (RelativeLayout) this.view
				.findViewById(R.id.rl_pro_search_edit);
		etSearch = (EditText) this.view.findViewById(R.id.et_pro_list_search);
		etSearchText = (EditText) this.view
				.findViewById(R.id.et_pro_list_search_text);
		ivDelete = (ImageView) this.view
				.findViewById(R.id.iv_pro_search_delete_text);
		ivSearchBtn = (ImageView) this.view.findViewById(R.id.iv_pro_search_btn);
		llSeeTop = (LinearLayout) this.view.findViewById(R.id.ll_list_see);
		llSeeTop.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) this.view
				.findViewById(R.id.list_fragment_provider_xxsell);
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Item clicks are registered on the inner ListView rather than the pull-to-refresh
		// wrapper.
		xListView = pullToRefreshListView.getRefreshableView();
		title = getResources().getString(R.string.my_collect_sell_delete_text);
	}

	@Override
	public void addListener() {

		pullToRefreshListView.setOnRefreshListener(this);
		xListView.setOnItemClickListener(this);
		etSearch.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		ivSearchBtn.setOnClickListener(this);

		etSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only while the search box holds at least one character,
				// and hidden again once it is emptied.
				if (etSearchText.getText().toString().length() > 0) {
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
	}

	@Override
	public void initData() {
		// Page 0 with 10 rows per page; the user id is set only when UserCtl reports a nonzero id.
		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);
		// The progress dialog opened here is closed in getCollectData's failure path.
		startProgressDialog();
		if (UserCtl.getInstance().getUserId() != 0) {
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		// Model 3 selects the want-buy kind of collection for userCollectList; cancelling uses the
		// same value 3 in showAlertDialog.
		agreeModle = new AgreeModle();
		agreeModle.setModel(3);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		agreeModle.setUser_id(userId);

		if (isCollect) {
			collectAdapter = new CollectProductAdapter(activity, null, 3, this);
			xListView.setAdapter(collectAdapter);
			// Cached items are shown at once so the list is not blank while the network request
			// runs; an empty or absent cache string skips this step.
			if (ValidateHelper.isNotEmptyString(SystemParams.getInstance()
					.getString("myBuyCollectList"))) {
				collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList(SystemParams
						.getInstance().getString("myBuyCollectList"),
						CollectListModel.class);
				if (ValidateHelper.isNotEmptyCollection(collectListModels)) {
					collectAdapter.setItems(collectListModels);
				}
			}
			getCollectData(true);
		}
	}

	@Override
	protected void onReLoadData() {
		// Called by BaseFragment's retry path, for example after showError; it reloads from the
		// first page.
		super.onReLoadData();
		if (isCollect) {
			getCollectData(true);
		}
	}

	public void getCollectData(final boolean refresh) {
		// The old page is kept so a failed refresh can restore it. Example: after two loaded pages
		// the cursor is 2, a refresh sets 0, and on failure it goes back to 2 so the next pull-up
		// still asks for page 2.
		final int page = agreeModle.getPage();
		if (refresh) {
			agreeModle.setPage(0);
		}
		ProductCtl.getInstance().userCollectList(agreeModle,
				new ResponseArrayListener<CollectListModel>() {

					@Override
					public void onSuccess(
							ArrayList<CollectListModel> listModels) {

						showContentView();

						// An empty first page means the user has no collected posts, so the cached
						// items are dropped too.
						if (refresh
								&& ValidateHelper.isEmptyCollection(listModels)) {
							collectListModels.clear();
							collectAdapter.setItems(collectListModels);
							llEmpty.setVisibility(View.VISIBLE);

							tvEmpty.setText(getResources().getString(
									R.string.my_collect_buy_empty_text));
						}

						YLog.E("list", "" + listModels);
						if (ValidateHelper.isNotEmptyCollection(listModels)) {
							// A refresh clears the old items before the new batch is added.
							// An empty refresh clears the items and shows the empty view.
							llEmpty.setVisibility(View.GONE);
							if (refresh) {
								collectListModels.clear();
							}
							collectListModels.addAll(listModels);
							YLog.E("size", "" + collectListModels.size()
									+ collectListModels);
							collectAdapter.setItems(collectListModels);
							// Advance only on a non-empty response. Example: refresh returns 10
							// items and the cursor becomes 1; pull-up gets page 1 with 3 items and
							// it becomes 2; a further pull-up with no items leaves it at 2.
							agreeModle.setPage(agreeModle.getPage() + 1);
						}

					}

					@Override
					public void onFailure(ErrorMdel error) {
						// Load-more failures leave the cursor alone because it was never changed
						// for them.
						if (refresh) {
							agreeModle.setPage(page);
						}
						stopProgressDialog();
						if (error != null) {
							// The error page appears only when nothing is shown; with cached or
							// loaded items the list stays visible.
							if ("NotNetwork".equals(error.getErrorContent())) {
								// 无网络连接
								if (collectAdapter.getCount() == 0) {
									showError();
								}
							}
						}
					}
				});
	}

	public void forCityByData(String cityByData) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens the visited-posts screen.
		case R.id.ll_list_see:
			intent = new Intent(getActivity(), MyVisitedActivity.class);
			getActivity().startActivity(intent);
			break;

		// Swaps the collapsed search bar for the editable one.
		case R.id.et_pro_list_search:
			rlClick.setVisibility(View.GONE);
			rlEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_pro_search_delete_text:
			// Clearing the text also makes the TextWatcher hide this delete icon.
			etSearchText.setText("");
			searchStr = "";
			break;
		case R.id.iv_pro_search_btn:
			break;
		default:
			break;
		}

	}

	private void stopLoad() {
		// Ends the pull animation half a second after the gesture, whether or not the request has
		// finished.
		handler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Created without a Looper, so it posts to the looper of the thread that creates the fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		if (isCollect) {
			if (collectAdapter == null) {
				return;
			}
			intent = new Intent(getActivity(), ProductDetailsActivity.class);
			Bundle bundle = new Bundle();
			// List positions are one higher than collectListModels indices, so position 1 maps to
			// index 0; a row without want-buy info opens nothing.
			WantBuyModel selectWantBuyInfo = collectListModels
					.get(position - 1).getSelectWantBuyInfo();
			if (selectWantBuyInfo != null) {
				intent.putExtra("pro_type", "buy");
				intent.putExtra("index", position - 1);
				intent.putExtra("product_id",
						selectWantBuyInfo.getWant_buy_id());
				// Started from the host activity with request code 110, so the result is delivered
				// to that activity's onActivityResult.
				activity.startActivityForResult(intent, 110);
			}

		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				switch (resultCode) {
				// Result 120 matches the keys CommentData sends: "index" picks the row, and
				// "delete" either removes it or replaces it with the returned "toprocontent"
				// model.
				case 120:
					int index = bundle.getInt("index");
					boolean delete = bundle.getBoolean("delete");
					if (delete) {
						wantBuyModels.remove(index);
					} else {
						WantBuyModel model = (WantBuyModel) bundle
								.getSerializable("toprocontent");
						if (model != null) {
							// Remove then add at the same index keeps list order while swapping in
							// the updated model.
							wantBuyModels.remove(index);
							wantBuyModels.add(index, model);
						}
					}
					adapter.setItems(wantBuyModels);
					break;
				case 150:
					// Result 150 replaces the row at "index" with the edited model from
					// "procontenttoedit".
					int postIndex = bundle.getInt("index");
					WantBuyModel postModel = (WantBuyModel) bundle
							.getSerializable("procontenttoedit");
					wantBuyModels.remove(postIndex);
					wantBuyModels.add(postIndex, postModel);
					adapter.setItems(wantBuyModels);
					break;
				}
			}
		}

	}

	public void deleteBuy(int position) {
		wantBuyModels.remove(position);
		adapter.setItems(wantBuyModels);
	}

	public void updateBuy(int position, WantBuyModel model) {
		wantBuyModels.remove(position);
		wantBuyModels.add(position, model);
		adapter.setItems(wantBuyModels);
	}

	public void postPro(WantBuyModel wantBuyModel) {
		if (adapter == null) {
			return;
		}
		// New posts are inserted at the top; without an adapter the post is not added at all.
		wantBuyModels.add(0, wantBuyModel);
		adapter.setItems(wantBuyModels);
	}

	@Override
	public void CollectData(final int position, Object object) {
		final WantBuyModel model = (WantBuyModel) object;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				// A flag of 1 means already collected, so only a hint is shown and no request is
				// sent.
				if (model.getHasCollection() == 1) {
					activity.showToast(getResources().getString(
							R.string.common_hint_text));
				} else {
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setWant_buy_id(model.getWant_buy_id());
					YLog.E("collectModel", collectModel + toString());
					ProductCtl.getInstance().buyCollect(collectModel,
							new ResponseListener() {

								@Override
								public void onSuccess() {
									// The local model is updated so the count and state change
									// without reloading the list.
									model.setHasCollection(1);
									model.setCollectionTotal(model
											.getCollectionTotal() + 1);
									activity.showHintLoading(
											getResources().getString(
													R.string.common_hint2_text),
											true);
									wantBuyModels.remove(position);
									wantBuyModels.add(position, model);
									adapter.setItems(wantBuyModels);
								}

								@Override
								public void onFailure(ErrorMdel error) {
									Command.errorNoByShowToast(error, activity);
								}
							});
				}
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}

	}

	private void showShareWindow(View parent, WantBuyModel model) {
		// The fragment's root view anchors the popup; 3 is the same type value used for want-buy
		// items elsewhere here.
		SharePopup.getInstance().show(activity, parent, model, 3);

	}

	@Override
	public void ShareData(int position, Object object) {
		final WantBuyModel model = (WantBuyModel) object;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				showShareWindow(view, model);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void CommentData(int position, Object object, boolean self) {
		final WantBuyModel model = (WantBuyModel) object;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				Intent intent = new Intent(activity, BuyContentActivity.class);
				// "buyself" marks the user's own post, "buy" someone else's; the index travels
				// along so result 120 can locate the row.
				if (self) {
					intent.putExtra("protag", "buyself");
				} else {
					intent.putExtra("protag", "buy");
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent", model);
				intent.putExtra("index", position);
				intent.putExtra("iscomment", true);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 120);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}

	}

	@Override
	public void AgreeData(final int position, Object object) {
		final WantBuyModel model = (WantBuyModel) object;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				// A flag of 1 means already liked, so only a hint is shown; otherwise the like
				// total is raised locally on success.
				if (model.getHasClickLike() == 1) {
					activity.showToast(getResources().getString(
							R.string.common_hint3_text));
				} else {
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setWant_buy_id(model.getWant_buy_id());
					ProductCtl.getInstance().buyAgree(collectModel,
							new ResponseListener() {

								@Override
								public void onSuccess() {
									model.setHasClickLike(1);
									model.setClickLikeTotal(model
											.getClickLikeTotal() + 1);

									wantBuyModels.remove(position);
									wantBuyModels.add(position, model);
									adapter.setItems(wantBuyModels);
								}

								@Override
								public void onFailure(ErrorMdel error) {
									Command.errorNoByShowToast(error, activity);
								}
							});
				}
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	/**
	 * 删除
	 */
	@Override
	public void DeleteData(final int position, Object object) {
		if (MethordUtil.isNetworkConnected(activity)) {
			final WantBuyModel model = (WantBuyModel) object;
			title = getResources().getString(R.string.my_collect_sell_delete_text);
			message = getResources().getString(R.string.common_hint5_text);
			// Passing false means the dialog's confirm button sends no request and only dismisses.
			showAlertDialog(title, message, position, model, false);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void UpdateData(int position, Object object) {

	}

	/**
	 * 取消收藏
	 */
	@Override
	public void CancleCollect(final int position, Object object) {
		if (MethordUtil.isNetworkConnected(activity)) {
			final CollectListModel model = (CollectListModel) object;
			title = getResources().getString(R.string.common_hint4_text);
			message = getResources().getString(R.string.common_hint7_text);
			// Passing true makes the confirm button send the uncollect request for this item.
			showAlertDialog(title, message, position, model, true);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void ClickHead(int position, String picUrl) {
		if (MethordUtil.isNetworkConnected(activity)) {
			// The avatar is wrapped as a one-item picture list so the image pager can show it
			// starting at index 0.
			picHead = new Picture();
			picHead.setT_url(picUrl);
			YLog.E("picHead", "" + picHead);
			headList = new ArrayList<Picture>();
			headList.add(0, picHead);
			Bundle bundleG = new Bundle();
			bundleG.putInt("position", 0);
			bundleG.putBoolean("internet", true);
			bundleG.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundleG);
			// Applied right after starting the pager so the transition fades instead of using the
			// default animation.
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	public void showAlertDialog(String title, String message,
			final int position, final Object object, final boolean isCollect) {
		ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(getResources().getString(R.string.dl_ok),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isCollect) {
							final CollectListModel model = (CollectListModel) object;
							collectModel = new CollectModel();
							collectModel.setUser_id(UserCtl.getInstance()
									.getUserId());
							// The uncollect request identifies the item by model 3 and the
							// want-buy id taken from the collect item.
							collectModel.setModel(3);
							collectModel.setBusiness_id(model
									.getSelectWantBuyInfo().getWant_buy_id());
							YLog.E("collectModel", "" + collectModel);
							ProductCtl.getInstance().cancleCollect(
									collectModel, new ResponseListener() {

										@Override
										public void onSuccess() {
											// The row is removed only after the server confirms,
											// so a failed request leaves the list unchanged.
											collectListModels.remove(position);
											collectAdapter
													.setItems(collectListModels);
											activity.showHintLoading(
													getResources()
															.getString(
																	R.string.common_hint8_text),
													true);

										}

										@Override
										public void onFailure(ErrorMdel error) {
											Command.errorNoByShowToast(error,
													activity);
										}
									});
						}
						// Dismisses at once; the request finishes in the background and its
						// callbacks update the list later.
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.dl_cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		if (isCollect) {
			// Pull-down uses the same type, size and user as initData. getCollectData(true) asks
			// for the first page.
			agreeModle.setModel(3);
			agreeModle.setNum(10);
			agreeModle.setUser_id(userId);
			getCollectData(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		if (isCollect) {
			// Asks for agreeModle's current page and appends any items to the list already shown.
			getCollectData(false);
		}
	}

}
