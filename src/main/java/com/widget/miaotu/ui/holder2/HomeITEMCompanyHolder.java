/*
 * A home-page block that shows a fixed heading and subheading over a two-column grid of company
 * entries. The constructor looks up the views, fills both texts from string resources, and
 * attaches a HomeCompanyAdapter created over an initially empty list. Later, fillData hands new
 * entries to that adapter.
 */
package com.widget.miaotu.ui.holder2;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.HomeCompanyAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeITEMCompanyHolder extends RecyclerView.ViewHolder {


    private BaseActivity mContext;
    private HomeCompanyAdapter adater;
    private IRecyclerView recyclerView;
    private TextView tvTitle,tvContent;
    /**
     * Starts as an empty list so the adapter has a backing list at construction time. fillData
     * later points this field at the caller's list.
     */
    private List<CompanyModel> mcompanyModels=new ArrayList<>();


    public HomeITEMCompanyHolder(View itemView, BaseActivity context) {
        super(itemView);
        mContext = context;
        recyclerView = (IRecyclerView) itemView.findViewById(R.id.sv_home_variety_recyclerView);
        tvTitle = (TextView) itemView.findViewById(R.id.sv_home_variety_title);
        tvContent = (TextView) itemView.findViewById(R.id.sv_home_variety_content);


        tvTitle.setText(itemView.getResources().getString(R.string.home_nursery_stock_enterprise_text));
        tvContent.setText(itemView.getResources().getString(R.string.home_nursery_stock_industry_enterprise_text));

        // The span count of 2 lays the company entries out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        adater = new HomeCompanyAdapter(mContext, mcompanyModels);
        recyclerView.setIAdapter(adater);

    }

    public void fillData(List<CompanyModel> models) {
        // When the helper reports the list as null or empty, nothing changes, and the grid keeps
        // the entries it received last.
        if (ValidateHelper.isNotEmptyCollection(models)) {
            mcompanyModels = models;
            if (adater != null) {
                adater.notifyData(mcompanyModels);
            }
        }
    }
}
