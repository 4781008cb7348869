/*
 * Shows a seedling category browser: a list of parent types and a three-column grid of child types
 * for the selected parent. Parent types come from SeedingCtl.selectAllSeeding, the first is marked
 * checked, and its children are requested page by page. Tapping another parent clears the grid,
 * shows any children cached under DBKEY plus that parent's id, and then requests page 0 again. The
 * fragment inflates its own layout in onCreateView instead of using getLayoutId, and initView
 * starts the first load. parent_id, currentPage and isLoadFinish are shared by the tap handler,
 * refresh, load-more and the async replies, and replies for a parent that is no longer selected
 * are dropped.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.SeedingCategoryItemActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendSeedingTypeAdapter;
import com.widget.miaotu.ui.adapter.SeedingMoreAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendSeedingCloudFragment1 extends BaseFragment implements View.OnClickListener,
        OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Replaced on every onCreateView call; the previous view is first removed from its parent.
     */
    private View view;

    //父级种类RecycylerView
    private LRecyclerView recyclerView;

    private Button btPost;

    private ProgressBar progressBar;

    /**
     * Parent types, shared with typeAdapter and sent to the category screen by the post button.
     */
    private List<SeedingTypeModel> seedingTypeModels = new ArrayList<>();
    /**
     * Children of the selected parent, shared with picAdapter; it grows as later pages arrive.
     */
    private List<SeedingTypeChildrenModel> childrenModels = new ArrayList<>();

    private RecommendSeedingTypeAdapter typeAdapter;

    private BaseActivity activity;

    /**
     * Id of the selected parent, 0 until the first parent list arrives; each child request
     * captures it so stale replies can be recognised.
     */
    private int parent_id = 0;

    //子级种类RecycylerView

    private IRecyclerView xRecyclerView2;

    private LinearLayoutManager linearLayoutManager2;

    private SeedingMoreAdapter picAdapter;


    /**
     * One request model reused for every child request; page, size and parent are overwritten on
     * each call.
     */
    ListModel listModel = new ListModel();

    /**
     * Next page to request: reset to 0 by a fresh load and advanced only when a page returns
     * items. For example, after pages 0 and 1 both return items, it is 2.
     */
    private int currentPage = 0;

    /**
     * Starts false, so load-more is ignored until the first child reply, success or failure, sets
     * it.
     */
    private boolean isLoadFinish = false;

    /**
     * Prefix for the child cache keys; a parent id of 7 caches under "seeding_cloud_list7".
     */
    private String DBKEY = "seeding_cloud_list";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Removes the earlier view from its parent before a new one replaces it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Inflated with a null parent, so the layout's root layout_* attributes are not resolved
        // against the container.
        view = inflater.inflate(R.layout.frag_recommed_seeding1, null);
        initView();

        return view;
    }

    @Override
    protected int getLayoutId() {
        // Not used for inflation here, because onCreateView inflates frag_recommed_seeding1
        // itself.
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

    public void initView() {
        btPost = (Button) view.findViewById(R.id.btn_recomend_seeding1_post);
        btPost.setOnClickListener(this);
        recyclerView = (LRecyclerView) view.findViewById(R.id.rv_recommend_parent_seeding_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        typeAdapter = new RecommendSeedingTypeAdapter(activity, seedingTypeModels);
        // The library wrapper adapter receives item clicks and passes the position to onItemClick
        // below.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(activity, typeAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setPullRefreshEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(this);


        xRecyclerView2 = (IRecyclerView) view.findViewById(R.id.rv_recommend_children_seeding_recylerview);
        // Child types are laid out three per row.
        linearLayoutManager2 = new GridLayoutManager(activity, 3);
        xRecyclerView2.setLayoutManager(linearLayoutManager2);
        picAdapter = new SeedingMoreAdapter(activity, childrenModels);
        xRecyclerView2.setIAdapter(picAdapter);
        // Both refresh and load-more end in getChildrenSeedingList.
        xRecyclerView2.setOnRefreshListener(this);
        xRecyclerView2.setOnLoadMoreListener(this);

        // The first load starts as soon as the view is built, not when the fragment becomes
        // visible.
        selectAllSeeding();

    }

    /**
     * 获取全部苗木种类
     */
    public void selectAllSeeding() {
        SeedingCtl.getInstance().selectAllSeeding(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList listObj) {
                // An empty reply leaves the parents unchanged; on failure nothing runs, so no
                // child request is made and load-more stays off.
                if (ValidateHelper.isNotEmptyCollection(listObj)) {
                    seedingTypeModels.clear();
                    seedingTypeModels.addAll(listObj);
                    if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
                        // The first parent becomes the selection and its children are fetched from
                        // page 0; unlike a tap, no cached children are shown first.
                        seedingTypeModels.get(0).setCheck(true);
                        childrenModels.clear();
                        parent_id = seedingTypeModels.get(0).getParent_id();
                        getChildrenSeedingList(true);
                    }
                    typeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel mode) {
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes seedingTypeModels directly.
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)
                && seedingTypeModels.get(position) != null) {
            //清空上个父级全部数据
            childrenModels.clear();
            picAdapter.notifyDataSetChanged();
            //设置默认状态
            setListDefault();
            // All parents are unchecked first, so exactly one ends up checked.
            seedingTypeModels.get(position).setCheck(true);
            typeAdapter.notifyDataSetChanged();
            // Updated before the requests, so any reply still pending for the previous parent
            // fails the staleness check.
            parent_id = seedingTypeModels.get(position).getParent_id();
            // Cached children appear at once; the page-0 reply then replaces them and rewrites the
            // cache.
            getChilData(parent_id);
            // 从网络上获取
            getChildrenSeedingList(true);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    //设置列表默认状态
    private void setListDefault() {
        for (int i = 0; i < seedingTypeModels.size(); i++) {
            seedingTypeModels.get(i).setCheck(false);
        }
    }

    // 获取本地数据
    public void getChilData(int parent_id) {
        // 加载本地数据
        String childJson = SystemParams.getInstance().getString(DBKEY + parent_id);
        // With nothing cached, or a cache that parses to an empty list, the grid stays empty (it
        // was cleared by the tap) until the reply.
        if (ValidateHelper.isNotEmptyString(childJson)) {
            // This local list shadows the field of the same name; the parent-type field is not
            // touched here.
            ArrayList<SeedingTypeChildrenModel> seedingTypeModels = (ArrayList<SeedingTypeChildrenModel>) JSONHelper.jsonToList(childJson,
                    SeedingTypeChildrenModel.class);
            if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
                childrenModels.clear();
                childrenModels.addAll(seedingTypeModels);
                picAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 获取子级苗木种类数据
     */
    public void getChildrenSeedingList(final boolean isAdd) {
        // Page size is 30 children.
        listModel.setNum(30);

        if (isAdd) {
            // A fresh load restarts paging at page 0.
            currentPage = 0;
        }

        listModel.setPage(currentPage);
        listModel.setParent_id(parent_id);
        final int requestParentId = parent_id;
        YLog.E("listModel", "" + listModel);
        SeedingCtl.getInstance().selectNurseryTypeByParentid(listModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList listObj) {

                // A reply for a parent that is no longer selected is ignored, as is its failure.
                if (requestParentId != parent_id) {
                    return;
                }

                // Any reply, success or failure, re-arms load-more.
                isLoadFinish = true;
                xRecyclerView2.setRefreshing(false);

                if (ValidateHelper.isNotEmptyCollection(listObj)) {

                    // An empty page leaves the counter unchanged, so the next load-more asks for
                    // the same page again.
                    currentPage++;

                    // Only a fresh load replaces the grid and writes the cache, so the cache holds
                    // just the first page; later pages only append.
                    if (isAdd) {
                        childrenModels.clear();
                        SystemParams.getInstance().setString(DBKEY + parent_id, JSONHelper.objToJson(listObj));
                    }
                    childrenModels.addAll(listObj);
                    picAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel mode) {
                if (requestParentId != parent_id) {
                    return;
                }
                // A failure still re-arms load-more and stops the refresh spinner, and because
                // currentPage is unchanged, a retry asks for the same page.
                isLoadFinish = true;
                xRecyclerView2.setRefreshing(false);
            }
        });


    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 0; a non-empty reply replaces both the grid and the
        // cache.
        getChildrenSeedingList(true);
    }

    @Override
    public void onLoadMore(View view) {

        // The flag is cleared once a request is issued and set again by its reply, which keeps
        // load-more to one request at a time; refresh does not check it.
        if (isLoadFinish) {
            getChildrenSeedingList(false);
            isLoadFinish = false;
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_recomend_seeding1_post:
                if (MethordUtil.isNetworkConnected(activity)) {
                    if (activity.isCheckLogin()) {
                        Bundle bundle = new Bundle();
                        // Sends the current parent-type list, which is empty if the parent request
                        // has not succeeded.
                        bundle.putSerializable("seedingCategory", (Serializable) seedingTypeModels);
                        activity.startActivityByClass(SeedingCategoryItemActivity.class, bundle);
                    }
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
                break;

            default:
                break;
        }
    }


}
