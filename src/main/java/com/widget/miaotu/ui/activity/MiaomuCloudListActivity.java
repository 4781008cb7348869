/*
 * Shows a paged list of nursery-stock entries for one nursery type, passed in the launching intent
 * as "seedingModel". Cached JSON for that type is loaded first so the list has content straight
 * away, then the view is wired up and put into the refreshing state. Pull-to-refresh and load-more
 * both go through getData, which requests ten items per page and appends results to the same list
 * the adapter holds. Only a refresh clears the list and rewrites the cache.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MiaomuListAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;

/**
 * 苗木云列表界面
 * 
 */
public class MiaomuCloudListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

	/**
	 * Backing list shared with mAdapter; getData mutates this instance in place rather than
	 * replacing it, so the adapter keeps seeing the updates.
	 */
	private ArrayList<MiaomuModel> lists = new ArrayList<MiaomuModel>();
	// 苗木列表
	private IRecyclerView miaomu_list;
	// 苗木列表适配器
	private MiaomuListAdapter mAdapter;
	private SeedingTypeChildrenModel seedingModel;
	private int nurseryTypeId;
	/**
	 * Cache key prefix; the nursery type id is appended, e.g. type 5 gives "miaomucloudlist5", so
	 * each type keeps its own cached first page.
	 */
	private String DBKEY = "miaomucloudlist";
	//请求参数实体
	private RequestNurseryList requestNurseryList = new RequestNurseryList();
	//当前是第几页
	private int currentPage = 0;
	//为空的提示
	private LinearLayout llEmpty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_miaomucloud_list);
		setBackButton();

		seedingModel = (SeedingTypeChildrenModel) getValue4Intent("seedingModel");
		setTopicName(seedingModel.getNursery_type_name());

		nurseryTypeId = seedingModel.getNursery_type_id();
		// Must run before initView: it may replace lists with the cached copy, and the adapter is
		// built over whichever instance lists holds at that moment.
		getDBDate();
		initView();
		miaomu_list.setRefreshing(true);
	}

	private void getDBDate() {
		String json = SystemParams.getInstance().getString(DBKEY + nurseryTypeId);
		if (ValidateHelper.isNotEmptyString(json)) {
			lists = (ArrayList<MiaomuModel>) JSONHelper.jsonToList(json, MiaomuModel.class);
		}
	}

	private void initView() {
		llEmpty = (LinearLayout) findViewById(R.id.ll_miaomu_cloud_list_empty);
		miaomu_list = (IRecyclerView) findViewById(R.id.miaomu_list);
		miaomu_list.setLayoutManager(new LinearLayoutManager(this));

		mAdapter = new MiaomuListAdapter(this, lists);
		miaomu_list.setIAdapter(mAdapter);

		miaomu_list.setOnRefreshListener(this);
		miaomu_list.setOnLoadMoreListener(this);

	}

	/**
	 * A refresh restarts at page 0; load-more reuses currentPage, which only advances after a
	 * non-empty response. After two successful pages currentPage is 2.
	 */
	private void getData(final boolean isRefresh) {
		if(isRefresh){
			currentPage = 0;
		}
		requestNurseryList.setNursery_type_id(nurseryTypeId);
		requestNurseryList.setPage(currentPage);
		requestNurseryList.setNum(10);
		SeedingCtl.getInstance().selectNurseryDetailListByPage(requestNurseryList, new ResponseArrayListener() {
			
			@Override
			public void onSuccess(ArrayList list) {
				miaomu_list.setRefreshing(false);
				showContentView();
				//刷新的时候显示是否有数据的提示
				if(isRefresh&&ValidateHelper.isEmptyCollection(list)){
					llEmpty.setVisibility(View.VISIBLE);
					miaomu_list.setVisibility(View.GONE);
				}else{
					llEmpty.setVisibility(View.GONE);
					miaomu_list.setVisibility(View.VISIBLE);
				}
				
				YLog.E(list.toString());
				//请求到了才去改变别的数据和刷新
				if(ValidateHelper.isNotEmptyCollection(list)){
					if(isRefresh){//如果是刷新数据就清空上次显示的
						lists.clear();
						// Only the first page of a refresh is cached, so a later open starts from
						// those items.
						SystemParams.getInstance().setString(DBKEY + nurseryTypeId, JSONHelper.objToJson(list));//存入数据库
					}
					lists.addAll(list);
					currentPage++;//当前页加1
					mAdapter.notifyDataSetChanged();					
				}
			}
			
			@Override
			public void onFailure(ErrorMdel error) {
				miaomu_list.setRefreshing(false);
				// The error screen replaces the list only when nothing is shown; otherwise cached
				// or earlier items stay visible.
				if(lists != null && lists.size()==0){
					showError();
				}
			}
			
		});
	}

	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		getData(true);
	}

	@Override
	public void onLoadMore(View view) {
		getData(false);
	}
}
