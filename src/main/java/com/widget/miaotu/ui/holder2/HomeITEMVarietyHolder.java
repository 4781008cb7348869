/*
 * A home-page block that shows a fixed heading and subheading over a four-column grid of variety
 * entries. The constructor looks up the views, sets both texts from string resources, and attaches
 * a SeedingMoreAdapter built over an initially empty list. fillData then supplies the real entries
 * through that adapter.
 */
package com.widget.miaotu.ui.holder2;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.SeedingMoreAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeITEMVarietyHolder extends RecyclerView.ViewHolder {
    private BaseActivity mContext;
    private SeedingMoreAdapter adapter;
    private IRecyclerView recyclerView;
    private TextView tvTitle, tvContent;

    /**
     * Empty at construction so the adapter has a list from the start. fillData swaps in the
     * caller's list reference.
     */
    private List<SeedingTypeChildrenModel> childrenModels = new ArrayList<>();

    public HomeITEMVarietyHolder(View itemView, BaseActivity context) {
        super(itemView);
        mContext = context;
        recyclerView = (IRecyclerView) itemView.findViewById(R.id.sv_home_variety_recyclerView);
        tvTitle = (TextView) itemView.findViewById(R.id.sv_home_variety_title);
        tvContent = (TextView) itemView.findViewById(R.id.sv_home_variety_content);
        tvTitle.setText(itemView.getResources().getString(R.string.home_popular_varieties_text));
        tvContent.setText(itemView.getResources().getString(R.string.home_hold_market_vane_text));
        // A span count of 4 puts four variety entries on each grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        adapter = new SeedingMoreAdapter(mContext, childrenModels);
        recyclerView.setIAdapter(adapter);

    }

    public void fillData(List<SeedingTypeChildrenModel> models) {
        // The negated emptiness check ignores null or empty input, so a bad fetch leaves the
        // previously shown varieties on screen.
        if (!ValidateHelper.isEmptyCollection(models)) {
            childrenModels = models;
            if (adapter != null) {
                adapter.notifyData(childrenModels);
            }
        }
    }

}
