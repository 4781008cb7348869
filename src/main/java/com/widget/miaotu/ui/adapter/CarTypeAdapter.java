/*
 * Binds a list of car-type names into a RecyclerView, one text cell per name built from
 * item_car_type. The constructor stores the list locally and also hands it to the base adapter
 * through setDataList, so both hold the same list object. getItemCount and onBindViewHolder read
 * the local reference. Each bind passes the name and its position to ViewHolder.setData, which
 * fills the label and sets the divider by position parity.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆类型选择gradview的adapter
 */
public class CarTypeAdapter extends RecyclerBaseAdapter {

    /**
     * Activity whose inflater builds each cell in onCreateViewHolder.
     */
    BaseActivity mactivity;

    List<String> list = new ArrayList<String>();

    public CarTypeAdapter(BaseActivity activity, List<String> items) {
        mactivity = activity;
        this.list = items;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_car_type, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty or null names are skipped, so setData is not called for them at all.
        String bean = list.get(position);
        YLog.E("lll", list.size() + "==");
        if (ValidateHelper.isNotEmptyString(bean)) {
            ViewHolder carTypeHolder = (ViewHolder) holder;
            carTypeHolder.setData(bean, position);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View rootView;
        private TextView tvName;
        private View line;

        public ViewHolder(View rootView)
        {
            super(rootView);
            this.rootView = rootView;
            this.tvName = (TextView) rootView.findViewById(R.id.tv_item_car_type);
            this.line = rootView.findViewById(R.id.line_car_type);
        }

        /**
         * Divider visibility depends only on position: positions 0, 2 and 4 show it, while 1, 3
         * and 5 hide it. INVISIBLE still keeps its layout room, so cell heights stay the same
         * either way.
         */
        public void setData(String s, int position)
        {
                if (position % 2 == 0) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.INVISIBLE);

                }
            if (ValidateHelper.isNotEmptyString(s)) {
                tvName.setText(s);
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
