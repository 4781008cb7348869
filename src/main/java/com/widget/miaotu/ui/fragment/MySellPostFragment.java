/*
 * Shows the signed-in user's own supply posts in a list with pull-to-refresh and load-more. The
 * list is first filled from a cached JSON string and then from the server. initData sets page size
 * and user ids on a static ListModel, and getSupplyListData sets only the page before each
 * request. The request callback resets or advances currentPage, switches between the list and the
 * empty view, and appends or replaces rows in the list the adapter was given. isLoadFinish lets
 * only one load-more run at a time, and onSellActivityResult applies a delete or an edit returned
 * for a row index.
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
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyPostProductAdater;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MySellPostFragment extends BaseFragment implements OnLoadMoreListener,OnRefreshListener {
    private View view;


    /**
     * Static, so every instance of this fragment shares one request object; initData fills size
     * and user ids, and getSupplyListData only changes the page.
     */
    private static ListModel pageMode = new ListModel();


    private BaseActivity activity;
    private IRecyclerView xRecyclerView;
    private LinearLayout llEmpty;
    private TextView tvEmpty;

    /**
     * recylerview适配器
     */
    private MyPostProductAdater adapter;
    /**
     * Handed to the adapter in initViews; every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<SupplyModel> supplyModels = new ArrayList<SupplyModel>();

    /**
     * Page asked for by the next load-more; set to 0 on a successful refresh and raised by one for
     * each non-empty page. For example, a refresh returning 10 rows leaves it at 1, so the next
     * load-more asks for page 1.
     */
    private int currentPage = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_publish_position;
    }

    private LinearLayoutManager linearLayoutManager;

    @Override
    public void initViews(View view) {
        this.view = view;
        llEmpty = (LinearLayout)this.view.findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) this.view.findViewById(R.id.tv_publish_position_empty);
        xRecyclerView = (IRecyclerView) this.view
                .findViewById(R.id.publish_position_recylerview);

        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MyPostProductAdater(activity, supplyModels);
        xRecyclerView.setIAdapter(adapter);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Cached rows are appended before the network reply arrives; the refresh below clears them
        // only if it returns data.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myProList"))) {
            String allPro = SystemParams.getInstance().getString("myProList");
            YLog.E("allpro", allPro);
            ArrayList<SupplyModel> myPro = (ArrayList<SupplyModel>) JSONHelper.jsonToList(allPro, SupplyModel.class);

            if (ValidateHelper.isNotEmptyCollection(myPro)) {
                supplyModels.addAll(myPro);
                adapter.notifyDataSetChanged();
            }
        }
        getSupplyListData(true);
    }

    @Override
    public void addListener() {
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getSupplyListData(true);
    }

    @Override
    public void initData() {
        pageMode.setNum(10);
        pageMode.setMy_user_id(UserCtl.getInstance().getUserId());
        pageMode.setUser_id(UserCtl.getInstance().getUserId());
    }

    /**
     * 获取我发布的供应列表
     *
     * @param refresh
     */
    public void getSupplyListData(final boolean refresh) {

        // A refresh always asks for page 0, whatever currentPage holds.
        pageMode.setPage(refresh ? 0 : currentPage);
        YLog.E("pageMode", "" + pageMode);
        ProductCtl.getInstance().supplyListInfo(pageMode, new ResponseArrayListener<SupplyModel>() {

            @Override
            public void onSuccess(ArrayList<SupplyModel> data) {
                // Reset before the increment below, so a refresh that returns data leaves
                // currentPage at 1.
                if (refresh) {
                    currentPage = 0;
                }
                // Re-arms onLoadMore. onFailure re-arms it only after a failed load-more.
                isLoadFinish = true;
                xRecyclerView.setRefreshing(false);
                showContentView();
                // The empty view is shown only for an empty refresh; an empty load-more keeps the
                // list and leaves currentPage unchanged, so the next load-more asks for the same
                // page again.
                if (refresh && ValidateHelper.isEmptyCollection(data)) {
                    xRecyclerView.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(getResources().getString(R.string.my_sell_post_empty));
                } else {
                    llEmpty.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                }
                if (ValidateHelper.isNotEmptyCollection(data)) {
                    currentPage++;

                    // Old rows are cleared only once new rows are in hand; an empty refresh keeps
                    // them, hidden behind the empty view.
                    if (refresh) {
                        supplyModels.clear();
                    }
                    supplyModels.addAll(data);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failed refresh leaves the flag as it was, and it starts false, so if the first
                // request fails, load-more stays off until a request succeeds.
                if (!refresh) {
                    isLoadFinish = true;
                }
                xRecyclerView.setRefreshing(false);
                stopProgressDialog();
                // The error page replaces the list only when there is no network and nothing to
                // show.
                if (error != null && "NotNetwork".equals(error.getErrorContent()) && adapter.getItemCount() == 0) {
                    showError();
                }

            }
        });


    }

    @Override
    public void onRefresh() {

        getSupplyListData(true);

    }

    /**
     * False until the first successful reply, so load-more does nothing before the first page
     * arrives.
     */
    private boolean isLoadFinish = false;

    @Override
    public void onLoadMore(View loadMoreView) {
        // The flag is cleared right after starting the request, so further scroll-to-end calls are
        // ignored until the reply sets it again.
        if (isLoadFinish) {
            getSupplyListData(false);
            isLoadFinish = false;
        }
    }

    /**
     * Result code 110 carries "index" and "delete", or a replacement under "toprocontent"; the
     * index is used directly as a position in supplyModels. A delete removes that row and an edit
     * replaces it in place; if no replacement is present, the rows stay unchanged but the adapter
     * is still notified.
     */
    public void onSellActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SupplyModel supplyModel;
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                switch (resultCode) {

                    case 110:
                        int position = bundle.getInt("index");
                        boolean isDelete = bundle.getBoolean("delete");
                        if (isDelete) {
                            supplyModels.remove(position);
                        } else {
                            supplyModel = (SupplyModel) bundle.getSerializable("toprocontent");
                            if (null != supplyModel) {
                                supplyModels.remove(position);
                                supplyModels.add(position, supplyModel);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

            }
        }

    }
}
