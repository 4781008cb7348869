/*
 * Lists information items in a pull-to-refresh list, fetched 10 at a time. Cached items from
 * InformationCtl are shown first, then page 0 is requested; pulling down resets the page and
 * replaces the list, pulling up appends the next page. A tap opens InformationContentActivity with
 * the chosen model and its URL. Errors and the end of the refresh indicator are routed through
 * mHandler.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Information;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.InformationListAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 资讯界面
 */
public class InformationActivity extends BaseActivity {
	private String TAG = InformationActivity.class.getName();
	private Context context = this;
	private PullToRefreshListView pullToRefreshView;
	private ArrayList<InformationModel> informationModels = new ArrayList<InformationModel>();
	private ListModel pageMode;
	private InformationListAdapter mAdapter;
	private ImageView ivBack;
	private int userId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_information);
		hideBaseTitleBar();
		initView();
	}

	

	private void initView() {
		informationModels = new ArrayList<InformationModel>();
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down refresh and pull-up loading.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		// Starts with no items; getDBDate fills it from the cache if any.
		mAdapter = new InformationListAdapter(this, null, null);
		pullToRefreshView.setAdapter(mAdapter);
		
		// Runs before pageMode is created below, which is fine because it does not use pageMode;
		// the refresh listeners only read pageMode once a pull happens.
		getDBDate();
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Ends the refresh indicator 2000 ms later, whether or not the response has
				// arrived.
				stopLoad();
				pageMode.setPage(0);
				pageMode.setNum(10);
				pageMode.setUser_id(userId);
				getDate(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				stopLoad();
				getDate(false);

			}
		});

		pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(InformationActivity.this,
						InformationContentActivity.class);
				intent.putExtra("towebview", "info");
				Bundle mBundle = new Bundle();
				// The click position is offset by one, so position 1 maps to index 0.
				mBundle.putSerializable("toprocontent",
						informationModels.get(position - 1));
				intent.putExtras(mBundle);
				intent.putExtra("url",
						informationModels.get(position - 1).getInfomation_url()
								+ "");
				InformationActivity.this.startActivity(intent);
			}
		});
		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);

		// A user id of 0 counts as not logged in, and the request then carries no user id.
		if (UserCtl.getInstance().getUserId() != 0) {
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}

		getDate(true);
	}

	private void initTitle() {

	}

	@Override
	public void setBackButton() {
		setBackButton("");
	}

	/**
	 * isRefresh=true replaces the list, isRefresh=false appends. The page goes up after every non-null
	 * response: after the first load, page 0 becomes 1.
	 */
	private void getDate(final boolean isRefresh) {
		YLog.E(TAG, "pageMode:::::" + pageMode);
		InformationCtl.getInstance().selectInformationList(pageMode,
				new ResponseObjectListener() {

					@Override
					public void onSuccess(Object _rst) {
						handleInformationList((Information) _rst);
					}

					public void handleInformationList(
							Information informationList) {
						dismissLoading();
						showContentView();
						// Only a refresh clears; an append keeps the existing rows.
						if (isRefresh && informationModels != null
								&& informationModels.size() > 0) {
							informationModels.clear();
						}
						if (informationList != null && informationModels != null) {
							informationModels.addAll(informationList
									.getInformationList());
							mAdapter.setItems(informationModels);
							pageMode.setPage(pageMode.getPage() + 1);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						dismissLoading();
						// An error with empty content is toasted as a server error; anything else
						// shows the network toast, plus the error view when nothing is listed yet.
						if (error != null
								&& !ValidateHelper.isNotEmptyString(error
										.getContent().toString())) {
							mHandler.sendEmptyMessage(NotMoreList);
						} else {
							if (informationModels != null
									&& informationModels.size() == 0) {
								showError();
							}
							mHandler.sendEmptyMessage(NotNet);
						}
					}
				});
	}

	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		getDate(true);
	}

	private void getDBDate() {
		// The cached list object replaces informationModels, so later clear and addAll act on that
		// same object.
		if (InformationCtl.getInstance().getDBInformationList() != null) {
			informationModels = InformationCtl.getInstance()
					.getDBInformationList();
		}
		if (ValidateHelper.isNotEmptyCollection(informationModels)) {
			mAdapter.setItems(informationModels);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Message codes handled by mHandler; STOPLOAD is sent only by stopLoad.
	 */
	private final int NotMoreList = 222;
	private final int NotNet = 444;
	private final int STOPLOAD = 333;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NotMoreList:
				ToastUtil.showLongToast("服务器异常");
				break;
			case NotNet:
				ToastUtil.showLongToast("网络异常请检测网络设置");
				break;
			case STOPLOAD:
				pullToRefreshView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	private void stopLoad() {
		mHandler.sendEmptyMessageDelayed(STOPLOAD, 2000);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
