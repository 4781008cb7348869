/*
 * Shows the recruitment posts of one user in a pull-to-refresh list that loads ten items per page;
 * the user comes from the "user_id" intent extra and the title from "publisher". Refresh,
 * load-more and retry all go through getData, which fills the shared recruitModels list that the
 * adapter displays. The page counter and the isLoadFinish flag keep page requests in order and
 * stop load-more from firing while a request is still pending.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobListRequestModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.JobListAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;

/**
 * 个人发表的招募信息的列表
 */
public class RecruiterJobListActivity extends BaseActivity implements OnLoadMoreListener,OnRefreshListener {

    private IRecyclerView iRecyclerView;
    private JobListAdapter adapter;

    /**
     * Starts false, so load-more is ignored until the first response arrives; every response,
     * success or failure, sets it back to true.
     */
    private boolean isLoadFinish = false;
    private JobListRequestModel requestModel = new JobListRequestModel();
    /**
     * Zero-based page to request next. It only moves forward after a non-empty page, so after two
     * pages with items it is 2.
     */
    private int currentPage = 0;
    private ArrayList<RecruitModel> recruitModels = new ArrayList<RecruitModel>();

    /**
     * Falls back to -1 when the intent carries no "user_id"; the value is sent as is.
     */
    private int user_id;
    private String publisher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_job_list);
        setBackButton();
        this.user_id = getIntent().getIntExtra("user_id",-1);
        this.publisher = getIntent().getStringExtra("publisher");
        setTopicName(publisher);
        initView();
    }

    private void initView()
    {
        iRecyclerView = (IRecyclerView)findViewById(R.id.job_list);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object, so changes made in getData appear after
        // notifyDataSetChanged.
        adapter = new JobListAdapter(this,recruitModels,1);
        iRecyclerView.setIAdapter(adapter);
        iRecyclerView.setRefreshing(true);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
    }

    private void getData(final boolean refresh)
    {
        // A refresh starts again from page 0; load-more keeps the current page.
        if (refresh)
            currentPage = 0;
        requestModel.setUser_id(user_id);
        requestModel.setNum(10);
        requestModel.setPage(currentPage);
        RecruitCtl.getInstance().selectJobListByUserId(requestModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList dataList) {
                dismissLoading();
                showContentView();
                isLoadFinish = true;
                iRecyclerView.setRefreshing(false);
                // Old items are dropped only when the response arrives, so the list stays visible
                // while a refresh is running.
                if (refresh)
                    recruitModels.clear();
                // An empty page leaves currentPage unchanged, so the next load-more asks for the
                // same page again.
                if (ValidateHelper.isNotEmptyCollection(dataList)){
                    currentPage = currentPage + 1;
                    recruitModels.addAll(dataList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMdel model) {
                isLoadFinish = true;
                iRecyclerView.setRefreshing(false);
                dismissLoading();
                // The error view appears only when nothing is shown; a failed later page keeps the
                // items already loaded.
                if (null!=recruitModels&&recruitModels.size()==0){
                    showError();
                }
            }
        });
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // Retrying from the error view reloads from the first page.
        onRefresh();
    }
    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Blocks a second request while one is in flight; the flag is cleared here and set again
        // in getData's callbacks.
        if (isLoadFinish){
            getData(false);
            isLoadFinish = false;
        }
    }
}
