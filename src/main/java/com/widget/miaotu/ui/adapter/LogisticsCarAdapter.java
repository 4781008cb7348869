/*
 * Builds list rows for LogisticsModel items: each getItemView call inflates the car item layout,
 * has a CarViewHolder look up its child views, tags the row with that holder, and then passes the
 * non-null model at the position to the holder's bindData.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.LogisticsModel;

import java.util.ArrayList;

public class LogisticsCarAdapter extends DataListAdapter {

    /**
     * Context used only to inflate each row layout.
     */
    private Context context;
    private ArrayList<LogisticsModel> models;

    /***
     * 设置上下文对象
     */
    public LogisticsCarAdapter(Context context, ArrayList<LogisticsModel> datas) {
        super(datas);
        this.context = context;
        this.models = datas;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Because a new holder and view are made on each call, no state from a recycled row
        // carries over into the returned view.
        CarViewHolder holder = null;
        // 每次都重新创建条目视图
        if (true) {
            holder = new CarViewHolder();
            convertView = View.inflate(context,
                    R.layout.logistics_car_item_layout1, null);
            holder.bindViews(position,convertView);
            convertView.setTag(holder);
        } else {
            holder = (CarViewHolder) convertView.getTag();
        }
        // The model is read after the views are looked up, and a null model skips bindData so the
        // fresh layout keeps its default content.
        LogisticsModel model = (LogisticsModel) getItem(position);
        if (model != null) {
            holder.bindData(position, model);
        }
        return convertView;
    }

    /**
     * Inner holder; since a new one is made for each call, every returned row view owns its own
     * instance through the tag.
     */
    private class CarViewHolder {

        SimpleDraweeView headImage;
        ImageView  levelIcon;
        TextView nameText;
        TextView companyText;
        TextView industryText;
        TextView authText;
        TextView startText;
        TextView endText;
        Button phoneButton;
        Button subButton;
        TextView numberButton;
        TextView typeText;
        TextView longText;
        TextView weightText;
        TextView makerText;
        TextView publishTimeText;
        TextView distanceText;

        /**
         * Resolves every child view of the row once; the head, level, name, company, industry,
         * auth, publish time and distance ids are the same ones LogisticsGoodsAdapter's holder
         * looks up, while the start, end, phone, sub, number, type, length, weight and maker views
         * are specific to this layout.
         */
        public void bindViews(final int position, View view){
            headImage = (SimpleDraweeView) view.findViewById(R.id.siv_item_logistucs_head);
            levelIcon = (ImageView) view.findViewById(R.id.tv_item_logistucs_userLevel);
            nameText = (TextView) view.findViewById(R.id.tv_item_logistucs_userName);
            companyText= (TextView) view.findViewById(R.id.tv_item_logistucs_companyName);
            industryText= (TextView) view.findViewById(R.id.tv_item_logistucs_industry);
            authText= (TextView) view.findViewById(R.id.tv_logistics_auth);
            startText= (TextView) view.findViewById(R.id.tv_logistics_item_car_start);
            endText= (TextView) view.findViewById(R.id.tv_logistics_item_car_end);
            phoneButton= (Button) view.findViewById(R.id.btn_logistics_item_car_phone);
            subButton= (Button) view.findViewById(R.id.btn_logistics_item_car_sub);
            numberButton= (Button) view.findViewById(R.id.tv_logistics_item_car_number);
            typeText= (TextView) view.findViewById(R.id.tv_logistics_item_car_type);
            longText= (TextView) view.findViewById(R.id.tv_logistics_item_car_long);
            weightText= (TextView) view.findViewById(R.id.tv_logistics_item_car_weight);
            makerText= (TextView) view.findViewById(R.id.tv_logistics_item_car_meaker);
            publishTimeText= (TextView) view.findViewById(R.id.btn_item_logistucs_publishTime);
            distanceText= (TextView) view.findViewById(R.id.btn_item_logistucs_distanceforMy);

        }
        public void bindData(final int position, LogisticsModel model){


        }
    }






}
