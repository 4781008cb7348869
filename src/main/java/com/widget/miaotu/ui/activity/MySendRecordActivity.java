/*
 * Shows the current user's job application records in a paged list with pull-to-refresh and
 * load-more. getData requests ten records per page from RecruitCtl and merges them into
 * recruitModels, which JobListAdapter draws. currentPage and isLoadFinish control which page is
 * asked for and whether load-more may start. Refresh, retry and load-more all go through getData.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.JobListAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;

/**
 * 模块：招聘模块中我的投递记录
 * 功能：显示投递记录列表
 */
public class MySendRecordActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private IRecyclerView recyclerView;
    private JobListAdapter adapter;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private LinearLayoutManager linearLayoutManager;

    private int currentPage = 0;
    /**
     * Backing list shared with the adapter. It is changed only in the success callback, followed
     * by notifyDataSetChanged.
     */
    private ArrayList<RecruitModel> recruitModels = new ArrayList<RecruitModel>();
    private ListModel listModel = new ListModel();
    /**
     * Starts false, so load-more does nothing until a first request completes.
     */
    private boolean isLoadFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.frag_publish_position);
        setBackButton();
        setTopicName("投递记录");
        initView();
    }

    public void initView() {
        llEmpty = (LinearLayout) findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_publish_position_empty);
        recyclerView = (IRecyclerView) findViewById(R.id.publish_position_recylerview);
        tvEmpty.setText("还没有投递记录哦~");
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new JobListAdapter(this, recruitModels, true);
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // No request is sent here directly; this only puts the list into its refreshing state, and
        // requests are made from onRefresh and onLoadMore.
        recyclerView.setRefreshing(true);

    }

    //查询投递记录
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            // The page is reset before sending, so even a failed refresh leaves currentPage at 0.
            // For example, after three pages currentPage is 3; a refresh sends page 0 and, if rows
            // come back, sets it to 1.
            currentPage = 0;
        }
        listModel.setNum(10);
        listModel.setPage(currentPage);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        RecruitCtl.getInstance().selectMySendJobList(listModel, new ResponseArrayListener<RecruitModel>() {
            @Override
            public void onSuccess(ArrayList<RecruitModel> recruitModelList) {
                dismissLoading();
                showContentView();
                isLoadFinish = true;
                recyclerView.setRefreshing(false);
                // Only an empty refresh shows the empty hint. An empty load-more page keeps the
                // list and does not advance currentPage.
                if (isRefresh && ValidateHelper.isEmptyCollection(recruitModelList)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (ValidateHelper.isNotEmptyCollection(recruitModelList)) {
                    currentPage++;
                    if (isRefresh) recruitModels.clear();
                    recruitModels.addAll(recruitModelList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // Any failure, whether from a refresh or a load-more, re-enables load-more.
                isLoadFinish = true;
                recyclerView.setRefreshing(false);
                dismissLoading();
                // The error screen is shown only when no records are loaded at all.
                if (recruitModels != null && recruitModels.size() == 0) showError();
            }
        });
    }

    //刷新界面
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
    public void onLoadMore(View loadMoreView) {
        if (isLoadFinish) {
            getData(false);
            // Cleared after sending so that repeated end-of-list events don't request the same
            // page twice before the callback answers.
            isLoadFinish = false;
        }
    }
}
