/*
 * Shows a list of SeedingTypeModel items passed in the launching intent under seedingCategory,
 * with refresh and load-more turned off. Tapping an item opens MiaomuPostActivity with that item
 * in a Bundle under seedingTypeModel.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.SeedingCategoryAdapter;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

//苗木品种筛选页面
public class SeedingCategoryItemActivity extends BaseActivity implements SeedingCategoryAdapter.CategoryItemListener {

    public static final String SEEDING_CATEGORY_ITEM = "seedingCategory";

    /**
     * Points at the live instance so other code can reach it; set in onCreate and cleared in
     * onDestroy.
     */
    public static SeedingCategoryItemActivity activity = null;
    /**
     * 内容视图
     */
    private IRecyclerView recyclerView;

    /**
     * 品种列表
     */
    private List<SeedingTypeModel> seedingTypeModels = new ArrayList<>();

    private SeedingCategoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //获取品种列表
        seedingTypeModels = (List<SeedingTypeModel>) getValue4Intent(SEEDING_CATEGORY_ITEM);

        setBaseContentView(R.layout.act_seeding_categoty);
        setBackButton();
        setTopicName("品种筛选");
        initView();
    }

    public void initView() {
        recyclerView = (IRecyclerView) findViewById(R.id.rv_seeding_category_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        mAdapter = new SeedingCategoryAdapter<SeedingTypeModel>(SeedingCategoryItemActivity.this, seedingTypeModels, this);
        recyclerView.setIAdapter(mAdapter);
    }

    /**
     * 品种item点击事件
     */
    @Override
    public void onCategoryItemClick(SeedingTypeModel model) {
        // A null model starts nothing.
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("seedingTypeModel", model);
            startActivityByClass(MiaomuPostActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears only if no newer instance has replaced the reference, so destroying an older
        // screen leaves the newer one reachable.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

}
