/*
 * Shows a vertical list of recommended seedling types, first from JSON cached under "seedingType"
 * and then from a SeedingCtl request that replaces it. The progress bar is hidden and the list
 * revealed as soon as either source yields items, or when the request fails. seedingTypeModels is
 * shared with the adapter and is also sent whole to the category screen by the post button, so
 * both work from its current contents. Scrolling toggles the bottom button bar, and both buttons
 * need a network and a login before they navigate.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.MySeedingActivity;
import com.widget.miaotu.ui.activity.SeedingCategoryItemActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendSeedingAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendSeedingCloudFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view from initViews; all child lookups go through it.
     */
    private View view;

    //我的苗木按钮
    private Button btMyself;

    private Button btPost;

    private ProgressBar progressBar;

    private IRecyclerView xRecyclerView;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Shared by reference with the adapter and with the post button's bundle, so each load clears
     * and refills it instead of replacing it.
     */
    private List<SeedingTypeModel> seedingTypeModels=new ArrayList<>();

    private RecommendSeedingAdapter adapter;

    /**
     * Set in onAttach; the cast requires the host activity to be a BaseActivity.
     */
    private BaseActivity activity;

    private Intent intent;

    private LinearLayout llBottom;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=(BaseActivity) activity;
    }

    public RecommendSeedingCloudFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recommed_seeding;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        llBottom = (LinearLayout) this.view.findViewById(R.id.ll_recommend_seeding_bottom);
        btMyself = (Button) this.view.findViewById(R.id.btn_recomend_seeding_mine);
        btPost=(Button) this.view.findViewById(R.id.btn_recomend_seeding_post);
        progressBar = (ProgressBar)this.view.findViewById(R.id.recommend_seeding_progress_bar);
        xRecyclerView = (IRecyclerView) this.view.findViewById(R.id.rv_seeding_recylerview);
        // Single column, one seedling type per row.
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter=new RecommendSeedingAdapter(activity,seedingTypeModels);
        xRecyclerView.setIAdapter(adapter);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The cached string is read twice under the same key: once for the empty check and once to
        // parse it.
        if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("seedingType"))){
            String allSeeding=SystemParams.getInstance().getString("seedingType");
            YLog.E("allSeeding",allSeeding);
            ArrayList<SeedingTypeModel> seedingTypeModelList= (ArrayList<SeedingTypeModel>) JSONHelper.jsonToList(allSeeding,
                    SeedingTypeModel.class);
            if(ValidateHelper.isNotEmptyCollection(seedingTypeModelList)){
                // The progress bar goes away only if the cache yields items; an empty cache keeps
                // it until the request answers.
                progressBar.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                seedingTypeModels.addAll(seedingTypeModelList);
                adapter.notifyDataSetChanged();
            }
        }
        // Always requested, so cached items are shown only until the reply replaces them.
        selectAllSeeding();
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        selectAllSeeding();
    }

    @Override
    public void addListener() {
        // 监听滑动事件
        xRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int
                    newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy hides the bar and zero or negative shows it, the same rule the
                // people grid uses.
                if (dy > 0) {
                    // 上滑
                    llBottom.setVisibility(View.GONE);
                } else {
                    // 下滑
                    llBottom.setVisibility(View.VISIBLE);
                }
            }
        });
        btMyself.setOnClickListener(this);
        btPost.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * 获取推荐苗木
     */
    public void selectAllSeeding(){
        SeedingCtl.getInstance().selectSeedingRecommend(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList listObj) {
                showContentView();
                // An empty reply leaves the current items and the progress bar as they are, even
                // though showContentView has already run.
                if(ValidateHelper.isNotEmptyCollection(listObj)){
                    progressBar.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                    seedingTypeModels.clear();
                    seedingTypeModels.addAll(listObj);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel mode) {
                // On any failure the list is revealed anyway, so the spinner never stays up after
                // an error.
                progressBar.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);

                stopProgressDialog();
                // The error page appears only for a "NotNetwork" failure while the list is empty;
                // other failures, or a filled list, just end the loading state.
                if(mode != null && "NotNetwork".equals(mode.getErrorContent())){
                    if(adapter.getItemCount()==0){
                        showError();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recomend_seeding_mine:
                if (MethordUtil.isNetworkConnected(activity)) {
                    if (activity.isCheckLogin()) {
                        intent = new Intent(getActivity(), MySeedingActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
                break;

            case R.id.btn_recomend_seeding_post:
                if(MethordUtil.isNetworkConnected(activity)){
                    if(activity.isCheckLogin()){
                        Bundle bundle=new Bundle();
                        // The live list goes into the bundle, so before any load completes the
                        // category screen receives an empty list.
                        bundle.putSerializable("seedingCategory", (Serializable) seedingTypeModels);
                        activity.startActivityByClass(SeedingCategoryItemActivity.class,bundle);
                    }
                }else{
                    activity.showToast("网络连接失败，请检查网络");
                }
            break;

            default:
                break;
        }
    }

}
