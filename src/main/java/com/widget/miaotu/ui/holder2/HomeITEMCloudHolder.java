/*
 * Shows the home page's contacts block: fixed title and subtitle strings over a four-column grid
 * of contacts drawn by HomePeopleAdapter and refreshed through fillData.
 */
package com.widget.miaotu.ui.holder2;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.HomePeopleAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeITEMCloudHolder extends RecyclerView.ViewHolder {
    private BaseActivity mContext;
    private IRecyclerView recyclerView;
    private TextView tvTitle, tvContent;
    /**
     * Starts empty so the adapter built in the constructor has a list before any data arrives.
     */
    private List<ContactMode> mcontactModes = new ArrayList<ContactMode>();
    private HomePeopleAdapter adater;

    public HomeITEMCloudHolder(View view, BaseActivity _mContext) {
        super(view);
        this.mContext = _mContext;
        recyclerView =(IRecyclerView) view.findViewById(R.id.sv_home_variety_recyclerView);
        tvTitle = (TextView) view.findViewById(R.id.sv_home_variety_title);
        tvContent = (TextView) view.findViewById(R.id.sv_home_variety_content);
        tvTitle.setText(view.getResources().getString(R.string.home_quality_contacts_text));
        tvContent.setText(view.getResources().getString(R.string.home_industry_figure_text));
        // Contacts are laid out four to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 4));
        adater = new HomePeopleAdapter(this.mContext, mcontactModes);
        // IRecyclerView takes its adapter through setIAdapter rather than setAdapter.
        recyclerView.setIAdapter(adater);
    }

    // 填充 数据
    public void fillData(List<ContactMode> contactModes) {
        // A null or empty list is ignored, keeping the previous contacts; otherwise the list is
        // stored and passed to the adapter's notifyData.
        if (ValidateHelper.isNotEmptyCollection(contactModes)) {
            mcontactModes = contactModes;
            if (adater != null)
                adater.notifyData(contactModes);
        }
    }
}
