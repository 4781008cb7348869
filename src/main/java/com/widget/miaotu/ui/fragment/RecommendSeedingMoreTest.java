/*
 * Shows the child seedling categories of one parent as a three-column grid, fetched 30 per page,
 * with pull-to-refresh and load-more on the IRecyclerView. onRefresh and onLoadMore both go
 * through getChildrenSeedingList, which appends results to childrenModels, the list the adapter
 * holds, and caches the first page in SystemParams under DBKEY plus the parent id. getChilData
 * sets which parent later requests use and shows that parent's cached page at once, without a
 * network call. It notifies picAdapter, so onCreateView must have run first.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.SeedingMoreAdapter;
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
import java.util.List;

public class RecommendSeedingMoreTest extends BaseFragment implements OnLoadMoreListener,OnRefreshListener {
    private BaseActivity activity;
    private View view;
    /**
     * Holds a GridLayoutManager, which is a subclass of LinearLayoutManager.
     */
    private LinearLayoutManager linearLayoutManager2;
    private SeedingMoreAdapter picAdapter;
    private IRecyclerView xRecyclerView2;

    /**
     * Backing list handed to picAdapter; it is only changed in place, so the adapter always sees
     * the current items.
     */
    private List<SeedingTypeChildrenModel> childrenModels = new ArrayList<>();
    /**
     * Parent category id sent with each request and appended to the cache key; it stays 0 until
     * getChilData sets it.
     */
    private int parent_id = 0;
    ListModel listModel  = new ListModel();
    /**
     * Zero-based index of the next page to request; it only advances after a non-empty response.
     */
    private int currentPage = 0;
    /**
     * Set by every response, success or failure, and cleared when a load-more starts. This allows
     * at most one load-more request at a time, and none before the first response.
     */
    private boolean isLoadFinish = false;

    /**
     * Prefix of the SystemParams cache key; parent id 5 gives the key "seeding_cloud_list5".
     */
    private String DBKEY = "seeding_cloud_list";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view left from an earlier onCreateView is detached from its old parent, and a new view
        // is then inflated anyway.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.frag_seeding_test_more, null);
        initView();
        return view;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    private void initView() {
        //获取组件
        xRecyclerView2 = (IRecyclerView) view.findViewById(R.id.rv_recommend_children_seeding_test_recylerview);
        //样式
        linearLayoutManager2 = new GridLayoutManager(activity, 3);
        xRecyclerView2.setLayoutManager(linearLayoutManager2);
        //设置适配器
        picAdapter = new SeedingMoreAdapter(activity, childrenModels);
        xRecyclerView2.setIAdapter(picAdapter);
        //设置刷新组件监听
        xRecyclerView2.setOnRefreshListener(this);
        xRecyclerView2.setOnLoadMoreListener(this);
    }

    /**
     * Refresh sends page 0 and replaces the list; load-more sends currentPage and appends to it.
     * For example, after two non-empty pages currentPage is 2, the next load-more asks for page 2,
     * and a refresh goes back to 0.
     */
    public void getChildrenSeedingList(final boolean isRefresh) {
        listModel.setNum(30);
        if (isRefresh)
            currentPage = 0;
        listModel.setPage(currentPage);
        listModel.setParent_id(parent_id);
        YLog.E("listModel",""+listModel);
        SeedingCtl.getInstance().selectNurseryTypeByParentid(listModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList seedingTypeModels) {
                isLoadFinish = true;
                xRecyclerView2.setRefreshing(false);
                // An empty or null result leaves the list, the cache and currentPage as they were,
                // so the next load-more asks for the same page again.
                if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
                    currentPage++;
                    if (isRefresh) {
                        // The old items are cleared only when a refresh brings data, so a refresh
                        // that fails or comes back empty keeps the items on screen.
                        childrenModels.clear();
                        // Only the refreshed first page is cached; later pages exist only in
                        // memory.
                        SystemParams.getInstance().setString(DBKEY+parent_id, JSONHelper.objToJson(seedingTypeModels));
                    }
                    childrenModels.addAll(seedingTypeModels);
                    picAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                isLoadFinish = true;
                xRecyclerView2.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        getChildrenSeedingList(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Without a response since the last request, the call is dropped rather than queued.
        if (isLoadFinish){
            getChildrenSeedingList(false);
            isLoadFinish = false;
        }
    }

    /**
     * The current list is replaced only when the cache holds a non-empty JSON string that parses
     * to a non-empty list; otherwise it is left untouched.
     */
    public void getChilData(int parent_id) {
        this.parent_id = parent_id;
        String json = SystemParams.getInstance().getString(DBKEY+parent_id);
        if (ValidateHelper.isNotEmptyString(json)){
            ArrayList<SeedingTypeChildrenModel> childrenModels1 = (ArrayList<SeedingTypeChildrenModel>) JSONHelper.jsonToList(json, SeedingTypeChildrenModel.class);
            if (ValidateHelper.isNotEmptyCollection(childrenModels1)){
                childrenModels.clear();
                childrenModels.addAll(childrenModels1);
                picAdapter.notifyDataSetChanged();
            }
        }
    }
}
