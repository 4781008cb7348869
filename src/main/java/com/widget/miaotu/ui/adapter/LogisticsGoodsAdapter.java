/*
 * Builds list rows for LogisticsModel items from the goods item layout: every getItemView call
 * inflates that layout, lets a GoodsViewHolder find its child views, stores the holder in the view
 * tag and hands any non-null model at the position to bindData.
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

public class LogisticsGoodsAdapter extends DataListAdapter {

    /**
     * Context used only to inflate each row layout.
     */
    private Context context;
    private ArrayList<LogisticsModel> models;

    /***
     * 设置上下文对象
     */
    public LogisticsGoodsAdapter(Context context,
                                 ArrayList<LogisticsModel> datas) {
        super(datas);
        this.context = context;
        this.models = datas;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // With a new view and holder made per call, the convertView passed in is replaced and
        // nothing from an earlier row is reused.
        GoodsViewHolder holder = null;
        // 每次都重新创建条目视图
        if (true) {
            holder = new GoodsViewHolder();
            convertView = View.inflate(context,
                    R.layout.logistics_goods_item_layout, null);
            holder.bindViews(position,convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // A null model skips bindData and the row shows the layout's defaults.
        LogisticsModel model = (LogisticsModel) getItem(position);
        if (model != null) {
            holder.bindData(position,model);

        }
        return convertView;
    }

    /**
     * One holder per inflated row, kept in the view tag.
     */
    private class GoodsViewHolder {
        SimpleDraweeView headImage;
        ImageView  levelIcon;
        TextView nameText;
        TextView companyText;
        TextView industryText;
        TextView authText;
        TextView carTypeText;
        TextView carLongText;
        TextView carWeightText;
        TextView goodsTypeText;
        TextView distanceText;
        Button orderButton;
        Button shareButton;
        TextView publishTimeText;
        TextView distanceForMyText;

        /**
         * Looks up each child view once; the user header ids and the publish-time and distance ids
         * are the same ones LogisticsCarAdapter's holder resolves, while the car type, length,
         * weight, goods type, distance, order and share views are specific to this layout.
         */
        public void bindViews(final int position, View view){
            headImage = (SimpleDraweeView) view.findViewById(R.id.siv_item_logistucs_head);
            levelIcon = (ImageView) view.findViewById(R.id.tv_item_logistucs_userLevel);
            nameText = (TextView) view.findViewById(R.id.tv_item_logistucs_userName);
            companyText= (TextView) view.findViewById(R.id.tv_item_logistucs_companyName);
            industryText= (TextView) view.findViewById(R.id.tv_item_logistucs_industry);
            authText= (TextView) view.findViewById(R.id.tv_logistics_auth);
            carTypeText= (TextView) view.findViewById(R.id.tv_item_logistucs_goods_carType);
            carLongText= (TextView) view.findViewById(R.id.tv_item_logistucs_goods_carLong);
            carWeightText= (TextView) view.findViewById(R.id.tv_item_logistucs_goods_carWeight);
            goodsTypeText= (TextView) view.findViewById(R.id.tv_item_logistucs_goods_goodsType);
            distanceText= (TextView) view.findViewById(R.id.tv_item_logistucs_goods_distance);
            orderButton= (Button) view.findViewById(R.id.btn_item_logistucs_order);
            shareButton= (Button) view.findViewById(R.id.btn_item_logistucs_share);
            publishTimeText= (TextView) view.findViewById(R.id.btn_item_logistucs_publishTime);
            distanceForMyText= (TextView) view.findViewById(R.id.btn_item_logistucs_distanceforMy);

        }
        public void bindData(final int position,LogisticsModel models){

        }
    }
}
