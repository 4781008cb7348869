/*
 * Shows the user's credit-exchange history, one row per CreditsRecordModel from
 * item_exchange_record. The list is kept locally and in the base adapter as the same object.
 * onBindViewHolder skips null entries, fills the row through ViewHolder.refresh, then calls the
 * base adapter's binding. refresh formats the order number, amount, coupon name, duration, coupon
 * kind and issue time into their labels.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CreditsRecordModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CreditsExchangeRecordAdatper extends RecyclerBaseAdapter {

    private BaseActivity context;
    Intent intent;
    List<CreditsRecordModel> list = new ArrayList<CreditsRecordModel>();
    public CreditsExchangeRecordAdatper(BaseActivity context, List<CreditsRecordModel> list) {
        this.context = context;
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_record, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreditsRecordModel data = list.get(position);
        if (data != null) {
            ((ViewHolder) holder).refresh(data, position);
        }
        // Base binding runs after refresh, and also runs for null entries.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        TextView tvOrderNo;
        TextView tvTitle;
        TextView tvType;
        TextView tvTime;
        TextView tvMoney;
        TextView tvNum;
        TextView tvState;
        TextView tvDes;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvOrderNo = (TextView) rootView.findViewById(R.id.tv_item_exchange_record_order);
            this.tvState = (TextView) rootView.findViewById(R.id.tv_item_exchange_record_state);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_item_exchange_record_time);
            this.tvType = (TextView) rootView.findViewById(R.id.tv_item_exchange_record_type);
            this.tvMoney = (TextView) rootView.findViewById(R.id.tv_item_exchange_record_money);
            this.tvNum = (TextView) rootView.findViewById(R.id.tv_item_exchange_record_num);
            this.tvDes = (TextView) rootView.findViewById(R.id.tv_item_exchange_record_des);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_item_exchange_record_title);
        }

        /**
         * Each text set here comes straight from the model with a fixed prefix or suffix. For
         * example, a coupon hour of 24 shows as "24小时".
         */
        public void refresh(CreditsRecordModel model, int position) {
            tvOrderNo.setText("订单号：" + model.getOrderId());
            // Prefixing an empty string converts the amount to its decimal text before it reaches
            // setText.
            tvMoney.setText("" + model.getAmount());
            tvTitle.setText(model.getCouponName());
            tvTime.setText(model.getCouponHour() + "小时");

            // Coupon type 1 is labelled personal and type 2 company. Any other value leaves the
            // label as the recycled row last had it.
            if (model.getCouponType() == 1) {
                tvType.setText("个人券");
            } else if (model.getCouponType() == 2) {
                tvType.setText("企业券");
            }
            // The description reads "issued, issued at <time>", with the use time inserted exactly
            // as the model returns it.
            tvDes.setText("已发放，于" + model.getUseTime() + "发放");
        }

    }
}
