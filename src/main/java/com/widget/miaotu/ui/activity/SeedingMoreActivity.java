/*
 * Loads the children of one parent type in pages of 20 through SeedingCtl and shows them in a
 * four-column grid titled from the intent. A pull refresh asks for page 0 and replaces the list.
 * Load-more asks for currentPage and appends, and isLoadFinish lets only one load-more request run
 * at a time.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.SeedingMoreAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//苗木更多页面
public class SeedingMoreActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * 内容视图
     */
    private IRecyclerView recyclerView;

    /**
     * 苗木内容数据集合
     */
    private List<SeedingTypeChildrenModel> seedingTypeChildrenModels = new ArrayList<>();

    /**
     * 顶部导航，列表页标题
     */
    private String title = "";

    /***
     * 父类 id
     */
    private int parent_id = 0;

    /**
     * Query reused by every request; initView fixes its parent id and page size, and
     * getSeedingList sets its page.
     */
    ListModel listModel = new ListModel();

    /**
     * 苗木列表适配器
     */
    private SeedingMoreAdapter adapter;

    /**
     * 记录页数
     */
    private int currentPage = 0;

    /**
     * 网络请求是否加载完成
     */
    private boolean isLoadFinish = false;

    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title comes from the partent_title extra; a missing parent_id falls back to 0.
        title = getIntent().getStringExtra("partent_title");
        parent_id = getIntent().getIntExtra("parent_id", 0);

        setBackButton();
        setTopicName(title);
        setBaseContentView(R.layout.act_seeding_more);
        initView();
    }

    public void initView() {
        recyclerView = (IRecyclerView) findViewById(R.id.rv_seeding_more_recycler);
        // GridLayoutManager is a LinearLayoutManager subclass, so the field accepts it; 4 is the
        // column count.
        linearLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SeedingMoreAdapter(this, seedingTypeChildrenModels);
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        listModel.setParent_id(parent_id);
        listModel.setNum(20);

        // The first load counts as a refresh, so it starts at page 0.
        getSeedingList(true);
    }

    /**
     * 根据parent_id获取苗木列表
     */
    public void getSeedingList(final boolean isRefresh) {
        // Example: a refresh asks for page 0, and its non-empty result sets currentPage to 1; the
        // next load-more asks for page 1 and leaves currentPage at 2.
        listModel.setPage(isRefresh ? 0 : currentPage);
        SeedingCtl.getInstance().selectNurseryTypeByParentid(listModel, new ResponseArrayListener<SeedingTypeChildrenModel>() {
            @Override
            public void onSuccess(ArrayList<SeedingTypeChildrenModel> _list) {
                // A refresh resets the counter before it is incremented below, so after a
                // non-empty refresh the next page is 1.
                if (isRefresh) {
                    currentPage = 0;
                }
                dismissLoading();
                showContentView();
                recyclerView.setRefreshing(false);
                if (ValidateHelper.isNotEmptyCollection(_list)) {
                    // This opens the gate for the next load-more. An empty page leaves it closed
                    // until a later request brings data; a failed load-more reopens it.
                    isLoadFinish = true;
                    recyclerView.setRefreshing(false);
                    currentPage++;
                    if (isRefresh) {
                        // An empty or failed refresh never reaches this clear, so the old items
                        // stay on screen.
                        seedingTypeChildrenModels.clear();
                    }
                    seedingTypeChildrenModels.addAll(_list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // A failed refresh leaves isLoadFinish unchanged.
                if (!isRefresh) {
                    isLoadFinish = true;
                }
                recyclerView.setRefreshing(false);
                dismissLoading();
                // The error view appears only when the list holds nothing to show.
                if (seedingTypeChildrenModels != null && seedingTypeChildrenModels.size() == 0) {
                    showError();
                }
            }
        });
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // Reloading from the error view starts again from page 0.
        onRefresh();
    }
    
    @Override
    public void onRefresh() {
        getSeedingList(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        if (isLoadFinish) {
            getSeedingList(false);
            // Closing the gate right after sending stops repeated scroll callbacks from requesting
            // the same page twice before a response arrives.
            isLoadFinish = false;
        }
    }

}
