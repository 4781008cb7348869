/*
 * Lists the current user's buy posts in an IRecyclerView with pull-to-refresh and load-more
 * paging. On first visibility it fills the list from a JSON cache under the "myBuyList" key and
 * then requests page 0. getWantBuyListData is the one loader for refresh, reload and load-more.
 * Every successful reply reopens load-more through isLoadFinish, and a reply with rows also
 * advances currentPage. onRefresh and onLoadMore both route to that loader, while
 * onBuyActivityResult patches a single row in place after a detail screen returns.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyPostBuyAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的买入帖子
 */
public class MyBuyPostFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    private View view;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private LinearLayoutManager linearLayoutManager;
    private MyPostBuyAdapter adapter;
    private BaseActivity activity;
    /**
     * Static, so every instance of this fragment shares one request model; initData fixes page
     * size 10 and both user ids, and each load only rewrites the page number.
     */
    private static ListModel pageMode = new ListModel();
    private List<WantBuyModel> wantBuyModels = new ArrayList<WantBuyModel>();
    /**
     * Index of the next page to request on load-more; it counts pages that returned items, so
     * after a refresh that returns items it is 1 and the next load-more asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Starts false, so load-more does nothing until the first successful reply arrives.
     */
    private boolean isLoadFinish = false;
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

    @Override
    public void initViews(View view) {
        this.view = view;

        llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) this.view.findViewById(R.id.tv_publish_position_empty);

        xRecyclerView = (IRecyclerView) this.view.findViewById(R.id.publish_position_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyPostBuyAdapter(activity, wantBuyModels);
        xRecyclerView.setIAdapter(adapter);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Cached rows are shown at once so the list is not blank while the first request runs; a
        // non-empty refresh clears them before adding fresh rows.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myBuyList"))) {
            List<WantBuyModel> wantBuyModels1 = JSONHelper.jsonToList(SystemParams.getInstance().getString("myBuyList"), WantBuyModel.class);
            if (ValidateHelper.isNotEmptyCollection(wantBuyModels1)) {
                wantBuyModels.addAll(wantBuyModels1);
                adapter.notifyDataSetChanged();
            }
        }
        startProgressDialog();
        getWantBuyListData(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getWantBuyListData(true);
    }

    @Override
    public void addListener() {
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        pageMode.setNum(10);
        pageMode.setMy_user_id(UserCtl.getInstance().getUserId());
        pageMode.setUser_id(UserCtl.getInstance().getUserId());
    }


    public void getWantBuyListData(final boolean isRefresh) {
        // Refresh always asks for page 0 without touching currentPage until the reply comes back,
        // so a failed refresh keeps the load-more position.
        pageMode.setPage(isRefresh ? 0 : currentPage);
        ProductCtl.getInstance().buyListInfo(pageMode, new ResponseArrayListener<WantBuyModel>() {

            @Override
            public void onSuccess(ArrayList<WantBuyModel> wantBuyModelList) {
                if (isRefresh)
                    currentPage = 0;
                showContentView();

                // A success or a failed load-more sets this back to true. onLoadMore clears it when
                // it starts a request, so at most one load-more runs at a time.
                isLoadFinish = true;
                xRecyclerView.setRefreshing(false);

                // Only an empty refresh shows the empty hint; an empty load-more keeps the current
                // rows visible.
                if (isRefresh && ValidateHelper.isEmptyCollection(wantBuyModelList)) {
                    xRecyclerView.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(MyBuyPostFragment.this.getResources().getString(R.string.my_buy_post_empty));
                } else {
                    llEmpty.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                }


                if (ValidateHelper.isNotEmptyCollection(wantBuyModelList)) {
                    // An empty page leaves currentPage alone, so the next load-more asks for the
                    // same page again.
                    currentPage++;

                    if (isRefresh)
                        wantBuyModels.clear();

                    wantBuyModels.addAll(wantBuyModelList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel mdel) {
                // A failed refresh leaves isLoadFinish as it was, so it cannot open load-more
                // before any successful load.
                if (!isRefresh)
                    isLoadFinish = true;
                xRecyclerView.setRefreshing(false);
                stopProgressDialog();

                // The error screen replaces the list only when there is no network and nothing,
                // cached or loaded, is on screen.
                if (mdel != null && "NotNetwork".equals(mdel.getErrorContent()) && adapter.getItemCount() == 0)
                    showError();

            }
        });
    }


    @Override
    public void onRefresh() {
        getWantBuyListData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        if (isLoadFinish) {
            getWantBuyListData(false);
            isLoadFinish = false;
        }

    }

    /**
     * Not an onActivityResult override, so it runs only when called directly; result code 120
     * carries the edited or deleted row.
     */
    public void onBuyActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (data == null) return;

        Bundle b = data.getExtras();  //data是返回的Intent
        if (b == null) return;

        switch (resultCode) {
            case 120:
                // A missing "index" extra reads as 0, so the first row is the one changed.
                int index = b.getInt("index");
                boolean delete = b.getBoolean("delete");


                if (delete)
                    wantBuyModels.remove(index);
                else {
                    WantBuyModel wantBuyModel = (WantBuyModel) b.getSerializable("toprocontent");
                    if (wantBuyModel != null) {
                        // Removing and then adding at the same index swaps the row in place,
                        // keeping list order.
                        wantBuyModels.remove(index);
                        wantBuyModels.add(index, wantBuyModel);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
