/*
 * RecyclerView adapter over a list of strings that inflates one seedling grid cell for each entry.
 * onBindViewHolder binds only entries that are not empty. setData shows a bundled default drawable
 * and a fixed name in every case, whatever the string holds.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

public class HomeVarietyAdater extends RecyclerBaseAdapter {
    BaseActivity mactivity;
    List<String> list=new ArrayList();
    Intent intent;

    public HomeVarietyAdater(BaseActivity activity, List<String> list) {
        mactivity = activity;
        this.list=list;
        super.setDataList(list);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mactivity).inflate(R.layout.gv_item_recommend_seeding, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String model = list.get(position);
        // Null or empty strings skip setData, so a recycled cell at that position keeps its
        // earlier content.
        if (ValidateHelper.isNotEmptyString(model)) {
            YLog.E("SDFFFFFF");
            ((ViewHolder) viewHolder).setData(model, position);
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        private TextView tvName;
        private SimpleDraweeView svPhoto;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            svPhoto = (SimpleDraweeView) view.findViewById(R.id.sv_item_recommend_seeding_head);
            tvName = (TextView) view.findViewById(R.id.iv_gv_item_seeding_name);

        }

        public void setData(final String model, final int position) {
            // Resources.getDrawable without a theme argument is deprecated on newer Android levels
            // but still returns the drawable.
            svPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_seeding_type_default));
            tvName.setText("香樟");
        }
    }
}
