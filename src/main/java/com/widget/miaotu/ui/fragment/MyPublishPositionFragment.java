/*
 * Lists the job posts the current user published in an IRecyclerView with pull-to-refresh and
 * load-more paging, plus a post button gated on the user's company verification status.
 * getJobListData is the single loader: refresh asks for page 0 and load-more asks for currentPage.
 * Every reply, success or failure, sets isLoadFinish to reopen load-more, and replies with rows
 * also advance currentPage. onPublishPositionActivityResult, deleteJob and addJob edit
 * recruitModels and notify the adapter without a new request.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.RecruitPostPositiontctivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyPublishPositionAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ApplyCompanyConfirmDialog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示已发布招聘信息
 */
public class MyPublishPositionFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    View view;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private Button btPost;
    BaseActivity activity;
    ListModel listModel = new ListModel();
    MyPublishPositionAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Next page for load-more; it counts replies that returned rows, so after a refresh with rows
     * it is 1.
     */
    private int currentPage = 0;
    List<RecruitModel> recruitModels = new ArrayList<>();
    /**
     * Verification status read once in initViews; clicks use that snapshot. Statuses 0, 1 and 3
     * lead to a dialog, and 2 allows posting.
     */
    int cloud_status = 0;
    /**
     * False until the first reply, so load-more waits for the initial load.
     */
    private boolean isLoadFinish = false;
    /**
     * Filled by onClick just before the dialog is shown.
     */
    String title = "", btnText = "";
    private IRecyclerView xRecyclerView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_publish_position;
    }

    public void initViews(View view) {
        this.view = view;

        cloud_status = UserCtl.getInstance().getAuthStatus();

        llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) this.view.findViewById(R.id.tv_publish_position_empty);
        btPost = (Button) this.view.findViewById(R.id.bt_frag_publish_position_post);
        btPost.setVisibility(View.VISIBLE);
        btPost.setOnClickListener(this);

        xRecyclerView = (IRecyclerView) this.view.findViewById(R.id.publish_position_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyPublishPositionAdapter(activity, recruitModels);
        xRecyclerView.setIAdapter(adapter);
    }

    public void addListener() {
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
    }

    public void initData() {
        // Starts the refresh state; no request is made here directly, and data loads through
        // onRefresh.
        xRecyclerView.setRefreshing(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        xRecyclerView.setRefreshing(true); //刷新1次
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_frag_publish_position_post:
                // Each status other than 2 picks a message and button label and reaches the shared
                // dialog call; status 2 opens the post screen and returns before it.
                if (cloud_status == 0) {
                    title = "为了营造真实的招聘环境，提高求职者对贵司的信心和求职意愿，请您申请加入 " +
                            getResources().getString(R.string.app_name) + "企业云，认证您的真实身份。";
                    btnText = "申请企业云";
                } else if (cloud_status == 1) {
                    title = "很抱歉，您的企业云申请正在审核中，暂时无法发布招聘信息。等通过后再来吧！";
                    btnText = "查看企业云";
                } else if (cloud_status == 2) {
                    activity.startActivityByClass(RecruitPostPositiontctivity.class);
                    return;
                } else if (cloud_status == 3) {
                    title = "很抱歉，您的企业云申请未成功，暂时无法发布招聘信息。";
                    btnText = "查看企业云";
                }
                ApplyCompanyConfirmDialog.getInstance().show(activity, title, btnText);
                break;
        }
    }

    public void getJobListData(final boolean isRefresh) {
        // User id and page size are written on every call, so the model needs no setup in
        // initData.
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        listModel.setPage(isRefresh ? 0 : currentPage);
        listModel.setNum(10);
        YLog.E("listModel", listModel + "");

        RecruitCtl.getInstance().myJobListInfo(listModel, new ResponseArrayListener<RecruitModel>() {
            @Override
            public void onSuccess(ArrayList<RecruitModel> getJobModels) {
                if (isRefresh)
                    currentPage = 0;
                showContentView();
                isLoadFinish = true;
                xRecyclerView.setRefreshing(false);

                if (isRefresh && ValidateHelper.isEmptyCollection(getJobModels)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                }

                // An empty page does not advance currentPage; an empty refresh clears the list.
                if (ValidateHelper.isEmptyCollection(getJobModels)) {
                    if (isRefresh) {
                        recruitModels.clear();
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }

                // Runs only for a non-empty reply; e.g. a refresh with 10 rows sets currentPage to
                // 1, and the next load-more requests page 1.
                currentPage++;
                if (isRefresh)
                    recruitModels.clear();

                recruitModels.addAll(getJobModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMdel mdel) {
                // Any failure, refresh or load-more, reopens load-more; currentPage is unchanged,
                // so a retry asks for the same page.
                isLoadFinish = true;
                xRecyclerView.setRefreshing(false);
                stopProgressDialog();

                // The error screen appears only for no network with an empty list; other failures
                // keep what is shown.
                if (mdel != null && "NotNetwork".equals(mdel.getErrorContent()) && adapter.getItemCount() == 0)
                    showError();
            }
        });
    }


    @Override
    public void onRefresh() {
        getJobListData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // isLoadFinish is true only after a reply, so only one load-more runs at a time.
        if (isLoadFinish) {
            getJobListData(false);
            isLoadFinish = false;
        }
    }

    /**
     * 接受返回的要修改的职位数据，重新刷新列表
     */
    public void onPublishPositionActivityResult(int requestCode, int resultCode, Intent data) {
        // Not an override, so it runs only when called directly; only result code 209 changes a
        // row.
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) return;

        Bundle b = data.getExtras();  //data是返回的Intent
        if (b == null) return;


        switch (resultCode) {
            case 209:
                // A missing "index" reads as 0; the index must be valid in recruitModels.
                int index = b.getInt("index");
                RecruitModel recruitModel = (RecruitModel) b.getSerializable("recruit");
                YLog.E("index ==", index + "---" + recruitModel);

                // A null "recruit" leaves the row as it was, though that row is still redrawn.
                if (recruitModel != null) {
                    recruitModels.remove(index);
                    recruitModels.add(index, recruitModel);
                }
                adapter.notifyItemChanged(index);
                break;
        }
    }

    /**
     * 删除了职位
     */
    public void deleteJob(int position) {
        // position must be a valid index; List.remove throws otherwise.
        recruitModels.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 增加了职位
     */
    public void addJob(RecruitModel job) {
        // The empty hint is hidden first, so a post added to an empty list is visible.
        llEmpty.setVisibility(View.GONE);
        xRecyclerView.setVisibility(View.VISIBLE);
        recruitModels.add(0, job); // 添加到开头
        adapter.notifyDataSetChanged();
    }
}
