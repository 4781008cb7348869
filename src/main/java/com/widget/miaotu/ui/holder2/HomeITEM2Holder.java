/*
 * Shows the home page's industry information block: fixed title and subtitle strings above a
 * horizontal list of information items drawn by HomeInformationAdater. The constructor finds the
 * views and attaches the adapter on an empty list. fillData is then called with each batch of
 * items to refresh the row.
 */
package com.widget.miaotu.ui.holder2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.HomeInformationAdater;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeITEM2Holder extends RecyclerView.ViewHolder {
    private BaseActivity mContext;
    private RecyclerView recyclerView;
    private TextView tvTitle, tvContent;
    /**
     * Starts empty so the adapter built in the constructor has a list before any data arrives;
     * fillData later replaces this reference.
     */
    private List<InformationModel> minformationList = new ArrayList<InformationModel>();
    private HomeInformationAdater adater;

    public HomeITEM2Holder(View view, BaseActivity _mContext) {
        super(view);
        this.mContext = _mContext;
        recyclerView = (RecyclerView) view.findViewById(R.id.sv_home_information_recyclerView);
        tvTitle = (TextView) view.findViewById(R.id.sv_home_information_title);
        tvContent = (TextView) view.findViewById(R.id.sv_home_information_content);
        tvTitle.setText(view.getResources().getString(R.string.home_industry_information_text));
        tvContent.setText(view.getResources().getString(R.string.home_park_those_things_text));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        // Lays the information cards out in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adater = new HomeInformationAdater(this.mContext, minformationList);
        recyclerView.setAdapter(adater);
    }

    // 填充 数据
    public void fillData(List<InformationModel> informationList) {
        // A null or empty list is ignored, so the row keeps whatever it showed before; otherwise
        // the list is stored and passed to the adapter's notifyData.
        if (ValidateHelper.isNotEmptyCollection(informationList)) {
            minformationList = informationList;
            if (adater != null)
                adater.notifyData(informationList);
        }
    }


}
