/*
 * Adapts a list of WantBuyModel posts to a RecyclerView. It inflates item_my_post_product for each
 * row, wraps it in a MyBuyPostHolder tied to the activity, and passes each model with its position
 * to that holder's setData.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.holder2.MyBuyPostHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布求购adapter
 */
public class MyPostBuyAdapter extends RecyclerBaseAdapter{
    private BaseActivity mactivity;
    private List<WantBuyModel> wantBuyModels = new ArrayList<WantBuyModel>();

    public MyPostBuyAdapter(BaseActivity activity, List<WantBuyModel> wantBuyModels){
        super();
        this.mactivity = activity;
        this.wantBuyModels = wantBuyModels;
        // The same list goes to the base adapter, keeping its data in step with what this class
        // indexes.
        super.setDataList(wantBuyModels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_my_post_product, null);
        return new MyBuyPostHolder(view, mactivity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WantBuyModel model = wantBuyModels.get(position);
        // Null entries and holders of any other type are skipped, leaving the view as it was last
        // bound.
        if(null != model){
            if(holder instanceof MyBuyPostHolder){
                ((MyBuyPostHolder) holder).setData(model, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return wantBuyModels.size();
    }
}
