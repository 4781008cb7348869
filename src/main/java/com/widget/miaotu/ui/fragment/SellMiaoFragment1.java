/*
 * Shows a paged list of one user's supply posts, fetched through ProductCtl and drawn by
 * ProvideAdapter1 inside an IRecyclerView. initViews reads the "uid" and "sell" arguments and
 * binds the adapter to supplyModels. initData builds the page model and loads the first page, and
 * onLoadMore asks for later pages through the same getData callback. Row actions come back through
 * AllListClickListener: collect, like, share, detail, edit, delete and head image. Collect, like,
 * delete and the detail and edit results change supplyModels in place and then notify adapter1.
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

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ProvideAdapter1;
import com.widget.miaotu.ui.adapter.CollectProviderAdapter;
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
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.LoadMoreFooterView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.SharePopupWindow;

import java.util.ArrayList;

/**
 * 
 * @ClassName: SellMiaoFragment1
 * @Description: 适用于自己发布的供应列表
 */
@SuppressLint("ValidFragment")
public class SellMiaoFragment1<T> extends BaseFragment implements View.OnClickListener, AllListClickListener, OnLoadMoreListener {
	/**
	 * Handed to ProvideAdapter1 in initViews; every change in this class mutates this same list in
	 * place and then calls a notify method on adapter1, rather than assigning a new list.
	 */
	private ArrayList<SupplyModel> supplyModels = new ArrayList<SupplyModel>();
	/**
	 * Used only by the cancel-collect branch of showAlertDialog, which removes the entry at the
	 * given position and passes the list to collectAdapter.
	 */
	private ArrayList<CollectListModel> collectListModels = new ArrayList<CollectListModel>();
	private TextView llEmpty;
	String message = "";
	private TextView tvEmpty;
	CollectProviderAdapter collectAdapter;
	String city = "";
	private ProvideAdapter1 adapter1;
	BaseActivity activity;
	Intent intent;
	private View view;
	// 判断应站在谁的立场显示信息
	String tag;
	/**
	 * The host is cast to BaseActivity here, so attaching this fragment to any other kind of
	 * Activity throws ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	ProgressBar progressBar;
	private IRecyclerView iRecyclerView;
	private LoadMoreFooterView loadMoreFooterView;

	@Override
	protected int getLayoutId() {
		return R.layout.frag_sell_list1;
	}

	@Override
	public void initViews(View rootView) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The list owner's id; with no arguments it stays 0, and initData and onReLoadData
			// then skip fetching entirely.
			myUserId = bundle.getInt("uid");
			tag = bundle.getString("sell");
			if (ValidateHelper.isNotEmptyString(tag) && tag.equals("selluser")) {
				tag = "selluser";
			}
		}
		view = rootView;
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		// llEmpty and tvEmpty resolve the same view id, so the empty message sets text and
		// visibility on one TextView.
		llEmpty = (TextView) view.findViewById(R.id.tv_my_collect_product);
		tvEmpty = (TextView) view.findViewById(R.id.tv_my_collect_product);
		iRecyclerView = (IRecyclerView) view.findViewById(R.id.irecyclerview);
		loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
		iRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		// The adapter gets tag and this fragment as its listener, which is how row taps reach
		// CollectData, AgreeData, DeleteData and the other callbacks below.
		adapter1 = new ProvideAdapter1(activity, supplyModels, tag, this);
		iRecyclerView.setIAdapter(adapter1);
	}

	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
	}

	@Override
	public void addListener() {
		// Load-more is wired here and not in initViews, so it takes effect only once the framework
		// calls addListener.
		iRecyclerView.setOnLoadMoreListener(this);
	}

	// 页面的模型参数
	private ListModel  pageMode;

	int userId = 0;
	int myUserId = 0;

	@Override
	public void initData() {
		// Paging starts at page 0 with 10 items per page; my_user_id is the list owner, and
		// user_id is set to the logged-in viewer only when that id is nonzero.
		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);
		if(UserCtl.getInstance().getUserId()!=0){
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		// A fetch is made only for a positive owner id; for example, uid 0 leaves the list empty
		// without a request.
		if (myUserId > 0){
			getData(true);
		}

	}

	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		if (myUserId > 0){
			getData(true);
		}
	}

	CollectModel collectModel = null;

	/**
	 * Prefix of the cache key; a refresh stores the returned page as JSON under this prefix plus
	 * the owner id, e.g. owner 42 gives "oneselfselllist42".
	 */
	private String DBKEY = "oneselfselllist";

	/**
	 * With refresh true the list is cleared before the results are added; with false they are
	 * appended after the existing rows. In both modes pageMode advances after each nonempty
	 * response.
	 */
	public synchronized void getData(final boolean refresh){
		YLog.E("pageMode sell",pageMode + "");
		ProductCtl.getInstance().supplyListInfo(pageMode, new ResponseArrayListener<SupplyModel>() {
			@Override
			public void onSuccess(ArrayList<SupplyModel> objects) {
				showContentView();
				// The empty message shows only when a refresh returns nothing; any other outcome
				// hides it.
				if(refresh && ValidateHelper.isEmptyCollection(objects)){
					llEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText("还没有发布供应信息呢~");
				}else{
					llEmpty.setVisibility(View.GONE);
				}
				if(refresh){
					supplyModels.clear();
					adapter1.notifyDataSetChanged();
					// Only refresh results are cached, so the saved JSON holds the latest
					// refreshed page and not the load-more pages.
					SystemParams.getInstance().setString(DBKEY+myUserId, JSONHelper.objToJson(objects));
				}
				if (ValidateHelper.isNotEmptyCollection(objects)) {
					supplyModels.addAll(objects);
					adapter1.notifyDataSetChanged();
					// The page advances only on a nonempty result: after pages 0 and 1 both return
					// rows, the next request asks for page 2, while an empty reply leaves the
					// number unchanged.
					pageMode.setPage(pageMode.getPage()+1);
				}
				if(!refresh){
					if(!ValidateHelper.isNotEmptyCollection(objects)){
						// An empty load-more reply marks the footer as finished. A nonempty one
						// schedules hiding the footer on the view's queue after a 1 ms delay.
						loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.THE_END);
					}else{
						loadMoreFooterView.postDelayed(new Runnable() {
							@Override
							public void run() {
								loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
							}
						},1);
					}
				}
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
				progressBar.setVisibility(View.GONE);
				if(!refresh){
					loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.ERROR);
				}
				stopProgressDialog();
				// The error page replaces the content only for a "NotNetwork" failure while the
				// adapter holds no rows, so rows already shown stay visible when a later page
				// fails.
				if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent()) && adapter1.getItemCount() == 0) {
					showError();
				}
			}
		});
	}




	@Override
	public void onClick(View v) {
		// Only the ll_list_see view is handled; it opens MyVisitedActivity, and other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.ll_list_see:
			intent = new Intent(getActivity(), MyVisitedActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if(null!=bundle){
				switch (resultCode) {
					case 110:
						// Bundle.getInt gives 0 when "index" is missing, so such a result acts on
						// the first row, and an index past the end throws
						// IndexOutOfBoundsException.
						int indexs = bundle.getInt("index");
						boolean isDelete = bundle.getBoolean("delete");
						if (isDelete) {
							supplyModels.remove(indexs);
						} else {
							SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("toprocontent");
							// The row is swapped only when a replacement model came back;
							// otherwise the list is left as is and only redrawn.
							if(null!=supplyModel){
								supplyModels.remove(indexs);
								supplyModels.add(indexs, supplyModel);
							}
						}
						adapter1.notifyDataSetChanged();
						break;
					case 140:
						int index = bundle.getInt("index");// 发布供应的修改返回
						SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("procontenttoedit");
						supplyModels.remove(index);
						supplyModels.add(index, supplyModel);
						adapter1.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}

		}
	}

	@Override
	public void CollectData(int position, final Object obj) {
		final SupplyModel supplyModel = (SupplyModel) obj;
		if (MethordUtil.isNetworkConnected(activity)) {
			boolean canLogin = false;
			canLogin = activity.isCheckLogin();
			if (canLogin) {
				// A flag of 1 means already collected, so no request is sent and only a toast is
				// shown.
				if(supplyModel.getHasCollection() == 1){
					activity.showToast("您已收藏本条信息");
				}else{
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setSupply_id(supplyModel.getSupply_id());
					final int finalPosition = position;
					ProductCtl.getInstance().sellCollect(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							supplyModel.setHasCollection(1);
							supplyModel.setCollectionTotal(supplyModel.getCollectionTotal()+1);
							activity.showHintLoading("收藏成功",true);
							supplyModels.remove(finalPosition);
							supplyModels.add(finalPosition, supplyModel);
							adapter1.notifyItemChanged(finalPosition);
						}

						@Override
						public void onFailure(ErrorMdel errorMdel) {
							Command.errorNoByShowToast(errorMdel,activity);
						}
					});
				}
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	SharePopupWindow sharePopWindow;

	// 显示分享界面
	private void showShareWindow(View conentView, SupplyModel supplyModel1) {
		// The popup is anchored on the fragment's root view saved in initViews.
		SharePopup.getInstance().show(activity, conentView, supplyModel1, 1);

	}

	@Override
	public void ShareData(int position, Object obj) {
		// Share needs a network connection and a logged-in user; it only opens the popup and
		// leaves the list unchanged.
		final SupplyModel supplyModel1 = (SupplyModel) obj;
		if (MethordUtil.isNetworkConnected(activity)) {
			boolean canLogin = false;
			canLogin = activity.isCheckLogin();
			if (canLogin) {
				showShareWindow(view, supplyModel1);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void CommentData(int position, Object obj, boolean isCollected) {
		// Opens the detail screen with request code 110 and passes the row position as "index".
		// That is the key case 110 in onActivityResult reads to find the row to remove or replace.
		final SupplyModel supplyModel1 = (SupplyModel) obj;
		if (MethordUtil.isNetworkConnected(activity)) {
			boolean canLogin = false;
			canLogin = activity.isCheckLogin();
			if (canLogin) {
				Intent intent = new Intent(activity, ProductDetailsActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("pro_type", "sell");
				intent.putExtra("person_sell", 1);
				intent.putExtra("index", position);
				intent.putExtra("product_id", supplyModel1.getSupply_id());
				activity.startActivityForResult(intent, 110);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	@Override
	public void AgreeData(final int position, final Object obj) {
		// Toggles a like: a liked row sends type 1 and on success drops the flag to 0 and the
		// count by one (5 to 4); an unliked row sends type 0 and does the reverse. The request
		// model is built before the network check.
		final SupplyModel supplyModel1 = (SupplyModel) obj;
		collectModel = new CollectModel();
		collectModel.setUser_id(UserCtl.getInstance().getUserId());
		collectModel.setSupply_id(supplyModel1.getSupply_id());
		if (MethordUtil.isNetworkConnected(activity)) {
			boolean canLogin = false;
			canLogin = activity.isCheckLogin();
			if (canLogin) {
				if(supplyModel1.getHasClickLike()==1){
					collectModel.setType(1);
					ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							supplyModel1.setHasClickLike(0);
							supplyModel1.setClickLikeTotal(supplyModel1.getClickLikeTotal()-1);
							supplyModels.remove(position);
							supplyModels.add(position, supplyModel1);
							adapter1.notifyDataSetChanged();
						}

						@Override
						public void onFailure(ErrorMdel errorMdel) {
							Command.errorNoByShowToast(errorMdel,activity);
						}
					});
				}else{
					collectModel.setType(0);
					ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							supplyModel1.setHasClickLike(1);
							supplyModel1.setClickLikeTotal(supplyModel1.getClickLikeTotal()+1);
							supplyModels.remove(position);
							supplyModels.add(position, supplyModel1);
							adapter1.notifyDataSetChanged();
						}

						@Override
						public void onFailure(ErrorMdel errorMdel) {
							Command.errorNoByShowToast(errorMdel,activity);
						}
					});
				}
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void DeleteData(int position, Object obj) {
		// Delete needs network and login, then asks for confirmation; the request is sent only
		// from the dialog's positive button, with isCollect false.
		if (MethordUtil.isNetworkConnected(activity)) {
			boolean canLogin = false;
			canLogin = activity.isCheckLogin();
			if (canLogin) {
				final SupplyModel supplyModel1 = (SupplyModel) obj;
				title = "取消收藏";
				message = "确定删除这条信息？";
				showAlertDialog(title, message, position, supplyModel1, false);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void UpdateData(int position, Object obj) {
		final SupplyModel supplyModel1 = (SupplyModel) obj;
		if (MethordUtil.isNetworkConnected(activity)) {
			Intent intent = new Intent(activity, PostProviderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("procontenttoedit", supplyModel1);
			intent.putExtras(bundle);
			intent.putExtra("index", position);
			intent.putExtra("edit", true);
			startActivityForResult(intent, 140);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	/**
	 * Shared dialog title; DeleteData and CancleCollect overwrite it before each dialog.
	 */
	String title = "确定删除";

	// 取消收藏
	@Override
	public void CancleCollect(int position, Object obj) {
		// The item here is cast to CollectListModel rather than SupplyModel, and the confirmation
		// takes the collect branch of showAlertDialog.
		if (MethordUtil.isNetworkConnected(activity)) {
			final CollectListModel collectListModel = (CollectListModel) obj;
			title = "确定取消";
			message = "确定取消这条收藏信息？";
			showAlertDialog(title, message, position, collectListModel, true);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	Picture picHead = null;
	ArrayList<Picture> headList = null;
	// 显示头像大图
	@Override
	public void ClickHead(int position, String url) {
		// The single URL is wrapped in a one-item Picture list at position 0, with "internet"
		// true. The pager opens with a fade transition.
		if (MethordUtil.isNetworkConnected(activity)) {
			picHead = new Picture();
			picHead.setT_url(url);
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

	// 确认是否取消收藏或删除供应
	public void showAlertDialog(String title, String message, final int position, Object obj, final boolean isCollect) {

		// The positive button sends the request and dismisses the dialog at once, without waiting
		// for the reply. The list changes only inside the success callback, so a failure leaves
		// the rows as they were and just shows an error toast.
		final int finalPosition = position;
		final Object item = obj;

		ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		builder.setMessage(message);

		// 通过这个类设置标题
		builder.setTitle(title);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (isCollect) {
					CollectListModel collectListModel = (CollectListModel) item;
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setModel(1);
					// The business id is taken from the wrapped supply info of the collect entry
					// and not from the entry itself.
					collectModel.setBusiness_id(collectListModel.getSelectSupplyInfo().getSupply_id());
					ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							collectListModels.remove(finalPosition);
							collectAdapter.setData(collectListModels);
							activity.showHintLoading("取消收藏成功",true);
						}

						@Override
						public void onFailure(ErrorMdel errorMdel) {
							Command.errorNoByShowToast(errorMdel,activity);
						}
					});
				} else {
					final SupplyModel supplyInfo = (SupplyModel) item;
					collectModel = new CollectModel();
					collectModel.setSupply_id(supplyInfo.getSupply_id());
					// After a successful delete the host is cast to PersonActivity to refresh its
					// supply count, so this path requires that host.
					ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							supplyModels.remove(finalPosition);
							adapter1.notifyDataSetChanged();
							activity.showHintLoading("删除成功",true);
							((PersonActivity) activity).updateSupplyNum();
						}

						@Override
						public void onFailure(ErrorMdel errorMdel) {
							Command.errorNoByShowToast(errorMdel,activity);
						}
					});
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Public hook for the host to drop a row; the index must be within supplyModels or remove
	 * throws.
	 */
	public void deletePro(int indexs) {
		supplyModels.remove(indexs);
		adapter1.notifyDataSetChanged();
	}

	/**
	 * Replaces the row at index in place and redraws the list, the same steps as case 140 in
	 * onActivityResult.
	 */
	public void updatePro(int index, SupplyModel supplyModel) {
		YLog.E("supplyModel", supplyModel + "");
		supplyModels.remove(index);
		supplyModels.add(index, supplyModel);
		adapter1.notifyDataSetChanged();
	}

	/**
	 * Inserts a new post at the top, but only once initViews has created the adapter; before that
	 * the call does nothing.
	 */
	public void postPro(SupplyModel supplyModel) {
		if(null!=adapter1){
			supplyModels.add(0, supplyModel);
			adapter1.notifyDataSetChanged();
		}
	}

	@Override
	public synchronized void onLoadMore(View view) {
		// More is requested only when the footer allows it and at least one row exists, so an
		// empty list never pages. The footer shows LOADING until getData sets its final status.
		if (loadMoreFooterView.canLoadMore() && adapter1.getItemCount() > 0) {
			loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
			getData(false);
		}
	}
}
