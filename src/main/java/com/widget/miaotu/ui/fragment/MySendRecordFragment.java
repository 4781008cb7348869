/*
 * Lists the signed-in user's job applications with pull-to-refresh and load-more. initViews builds
 * the adapter over recruitModels and registers this fragment as both listeners. initData and
 * onReLoadData only put the list into its refreshing state; getData itself is called from
 * onRefresh and onLoadMore. The getData callback resets or advances currentPage, switches between
 * the list and the empty view, and appends or replaces rows. isLoadFinish lets only one load-more
 * run at a time.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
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

public class MySendRecordFragment extends BaseFragment implements
        OnLoadMoreListener, OnRefreshListener {
    View view;

    private IRecyclerView recyclerView;

    BaseActivity activity;

    private LinearLayout llEmpty;
    private TextView tvEmpty;


    /**
     * 当前页
     */
    private int currentPage = 0;
    /**
     * 投递记录列表适配器
     */
    private JobListAdapter adapter;
    private ArrayList<RecruitModel> recruitModels = new ArrayList<>();
    private ListModel listModel = new ListModel();


    private LinearLayoutManager linearLayoutManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_publish_position;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) this.view.findViewById(R.id.tv_publish_position_empty);
        recyclerView = (IRecyclerView) this.view.findViewById(R.id.publish_position_recylerview);

        // The empty message is set once here, because getData only switches visibility.
        tvEmpty.setText("还没有投递记录哦~");


        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new JobListAdapter(activity, recruitModels, true);
        recyclerView.setIAdapter(adapter);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void addListener() {

    }


    @Override
    public void initData() {
        // Does not call getData directly; it only switches the list into its refreshing state.
        recyclerView.setRefreshing(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        recyclerView.setRefreshing(true);
    }

    private void getData(final boolean refresh) {

        // Size, page and user id are set on every call. A refresh asks for page 0, load-more for
        // currentPage.
        listModel.setNum(10);
        listModel.setPage(refresh ? 0 : currentPage);
        listModel.setUser_id(UserCtl.getInstance().getUserId());


        RecruitCtl.getInstance().selectMySendJobList(listModel, new ResponseArrayListener<RecruitModel>() {
            @Override
            public void onSuccess(ArrayList<RecruitModel> data) {
                // Reset before the increment below, so a refresh that returns data leaves
                // currentPage at 1.
                if (refresh) {
                    currentPage = 0;
                }
                showContentView();
                // Re-arms onLoadMore. A failed load-more also sets this flag.
                isLoadFinish = true;
                recyclerView.setRefreshing(false);

                // An empty load-more keeps the list visible and leaves currentPage unchanged, so
                // the next load-more asks for the same page.
                if (refresh && ValidateHelper.isEmptyCollection(data)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (ValidateHelper.isNotEmptyCollection(data)) {
                    currentPage++;

                    // Old rows are dropped only once replacement rows have arrived; an empty
                    // refresh keeps them, hidden behind the empty view.
                    if (refresh) {
                        recruitModels.clear();
                    }

                    recruitModels.addAll(data);

                    adapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onFailure(ErrorMdel error) {
                // A failed refresh leaves the flag unchanged; since it starts false, a failed
                // first load leaves load-more off until a request succeeds.
                if (!refresh) {
                    isLoadFinish = true;
                }
                recyclerView.setRefreshing(false);
                stopProgressDialog();
                // The error page is shown only when there is no network and the adapter has
                // nothing to show.
                if (error != null && "NotNetwork".equals(error.getErrorContent()) && adapter.getItemCount() == 0) {
                    showError();
                }
            }
        });

    }


    /**
     * False until the first successful reply, so load-more does nothing before then.
     */
    private boolean isLoadFinish = false;

    @Override
    public void onRefresh() {

        getData(true);
    }


    @Override
    public void onLoadMore(View loadMoreView) {
        // Cleared right after the request starts, so repeated load-more calls are ignored until a
        // reply sets it again.
        if (isLoadFinish) {
            getData(false);
            isLoadFinish = false;
        }

    }


}
