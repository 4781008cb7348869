/*
 * Lists all seedling categories vertically when its view is created and marks the first one as
 * selected. The post button sends the whole category list to SeedingCategoryItemActivity, but only
 * when there is a network connection and the activity's login check passes. switchContent swaps
 * fragments inside the R.id.home_fragment container by hiding and showing them, using mContent and
 * fragmentLoads to track what is shown and what was already added.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.SeedingCategoryItemActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendSeedingTypeAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendSeedingTest extends BaseFragment implements View.OnClickListener, OnItemClickListener {
    private BaseActivity activity;
    private View view;
    private int currentNavIndex = 0;
    /**
     * One flag per position telling switchContent whether the fragment at that position was
     * already added; switchContent reads it by index, so it needs an entry for each position it is
     * given.
     */
    private ArrayList<Boolean> fragmentLoads = new ArrayList<Boolean>();
    /**
     * Fragment currently shown in R.id.home_fragment; it is null until the first switchContent
     * call.
     */
    private Fragment mContent;
    private LRecyclerView recyclerView;
    private RecommendSeedingTypeAdapter typeAdapter;
    /**
     * Backing list of typeAdapter, filled in place. It is also what the post button sends, and the
     * cast to Serializable works because it is an ArrayList.
     */
    private List<SeedingTypeModel> seedingTypeModels = new ArrayList<>();
    private Button btPost;
    private FragmentManager manager;
    private Fragment[] mFragments;
    private ArrayList<Integer> addFragment = new ArrayList<>();
    private ProgressBar progressBar;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.frag_recommed_seeding1, null);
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

    public void initView() {
        btPost = (Button) view.findViewById(R.id.btn_recomend_seeding1_post);
        btPost.setOnClickListener(this);
        recyclerView = (LRecyclerView) view.findViewById(R.id.rv_recommend_parent_seeding_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        typeAdapter = new RecommendSeedingTypeAdapter(activity, seedingTypeModels);
        // The LRecyclerViewAdapter wraps typeAdapter; item clicks reach onItemClick through this
        // wrapper, not through typeAdapter itself.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(activity, typeAdapter);

        recyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setPullRefreshEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(this);

        // A fresh category request is sent every time the view is created.
        selectAllSeeding();
    }

    /**
     * 获取所有苗木分类
     */
    public void selectAllSeeding() {
        SeedingCtl.getInstance().selectAllSeeding(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList seedingTypeModels) {
                // A null or empty result keeps the existing list and its selection flags.
                if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
                    RecommendSeedingTest.this.seedingTypeModels.clear();
                    RecommendSeedingTest.this.seedingTypeModels.addAll(seedingTypeModels);
                    if (ValidateHelper.isNotEmptyCollection(RecommendSeedingTest.this.seedingTypeModels)) {
                        // Only the first item is set as checked; the other items keep the check
                        // flags that came in the response.
                        RecommendSeedingTest.this.seedingTypeModels.get(0).setCheck(true);
                    }
                    typeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // On failure the list is left as it was, and the user is only shown a toast.
                activity.showToast("获取苗木分类失败");
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels) && seedingTypeModels.get(position) != null) {
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * There are three cases. The first call only adds to and ignores from. A call whose target is
     * already mContent does nothing. Otherwise from is hidden, and to is either added, if it is
     * not attached and its position is not flagged, or just shown. commitAllowingStateLoss lets
     * the commit run even after state was saved, at the cost of that transaction being lost on
     * restore. Each fragment is tagged with its class name.
     */
    private void switchContent(Fragment from, Fragment to, int position) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (mContent == null) {
            mContent = to;
            ft.add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss();
        } else if (mContent != to) {
            mContent = to;
            if (!to.isAdded() && !fragmentLoads.get(position)) {
                try {
                    ft.hide(from).add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss();
                    // The flag is set only when the add-and-commit line did not throw, so a failed
                    // add is tried again on the next switch.
                    fragmentLoads.set(position, true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ft.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }


    /**
     * Clears the check flag on every category; the adapter is not notified here.
     */
    private void setListDefault() {
        for (int i = 0; i < seedingTypeModels.size(); i++) {
            seedingTypeModels.get(i).setCheck(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recomend_seeding1_post) {
            // Network is checked before login, so with no connection the login check never runs.
            // If the login check fails, nothing further happens in this method.
            if (MethordUtil.isNetworkConnected(activity)) {
                if (activity.isCheckLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("seedingCategory", (Serializable) seedingTypeModels);
                    activity.startActivityByClass(SeedingCategoryItemActivity.class, bundle);
                }
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }
        }
    }
}
