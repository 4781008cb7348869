/*
 * Lists a fixed set of province names in a ListView through a ProvinceSelectAdapter. The adapter
 * is handed the same list instance that initData fills from the provice array, so the names reach
 * the adapter through that shared list rather than being passed in again.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ProvinceSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @params 省份选择Fragment
 */
public class ProviceFragment extends BaseFragment {

    BaseActivity activity;
    View view;
    ListView selectProvicelist;
    ProvinceSelectAdapter adapter;
    List<String> list=new ArrayList<>();
    String provice[]={"全部","黑龙江","吉林", "辽宁", "河北","山西", "青海", "山东", "河南", "江苏", "安徽",
            "浙江", "福建", "江西", "湖南", "湖北", "广东","广西", "台湾", "海南", "甘肃", "陕西",
            "四川", "贵州", "云南", "内蒙古", "新疆","西藏","香港","澳门"};

    @SuppressLint("ValidFragment")
    public ProviceFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity; the stored
        // activity becomes the adapter's context in initViews.
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_provice;
    }

    @Override
    public void initViews(View v) {
        this.view=v;
        selectProvicelist=(ListView) view.findViewById(R.id.selectProvicelist);
        adapter=new ProvinceSelectAdapter(activity, list, selectProvicelist);
        selectProvicelist.setAdapter(adapter);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {
        // Appends every array entry in order, "全部" first; each further call appends the whole set
        // again, so duplicates would appear.
        int i=0;
        while (i<provice.length){
            list.add(provice[i]);
            i++;
        }
    }

}
