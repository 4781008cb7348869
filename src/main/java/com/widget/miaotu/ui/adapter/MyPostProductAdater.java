/*
 * Adapts a list of SupplyModel posts to a RecyclerView. Each row uses the item_my_post_product
 * layout inside a MySellPostHolder tied to the activity, which receives each model and its
 * position through setData.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.holder2.MySellPostHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布产品的
 */
public class MyPostProductAdater extends RecyclerBaseAdapter {
    private BaseActivity mactivity;
    private List<SupplyModel> supplyModels = new ArrayList<SupplyModel>();

    public MyPostProductAdater(BaseActivity activity, List<SupplyModel> supplyModels){
        super();
        this.mactivity = activity;
        this.supplyModels = supplyModels;
        // The base adapter is given the same list, so both work from one set of entries.
        super.setDataList(supplyModels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_my_post_product, null);
        return new MySellPostHolder(view ,mactivity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SupplyModel model = supplyModels.get(position);
        // Binding happens only for a non-null model held in a MySellPostHolder; other cases leave
        // the row untouched.
        if(null != model){
            if(holder instanceof MySellPostHolder){
                ((MySellPostHolder)holder).setData(model, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return supplyModels.size();
    }
}
