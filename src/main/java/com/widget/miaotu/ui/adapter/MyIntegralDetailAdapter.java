/*
 * Lists credit detail records in a RecyclerView built on RecyclerBaseAdapter. The same list is
 * handed to the base class, so both read one data source. Each row shows the record's name and
 * time and a signed credit amount.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CreditDetailsModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分明细adapter
 */
public class MyIntegralDetailAdapter extends RecyclerBaseAdapter {
    List<CreditDetailsModel> list = new ArrayList<>();
    private BaseActivity context;
    Intent intent;

    public MyIntegralDetailAdapter(BaseActivity _conext, List<CreditDetailsModel> list) {
        super();
        context = _conext;
        this.list = list;
        // The base adapter receives the very list this class indexes, so both see the same entries
        // and size.
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's root gets no layout parameters from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral_detail, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreditDetailsModel model = list.get(position);
        if (model != null) {
            ((ViewHolder) holder).refresh(model, position);
        }
        // The base class's binding runs after this row's fields are filled, for every position
        // including null entries.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        TextView tvTitle, tvTime, tvNum;

        public ViewHolder(View rootRiew) {
            super(rootRiew);
            rootView = rootRiew;
            tvTitle = (TextView) rootView.findViewById(R.id.tv_item_integral_detail_title);
            tvTime = (TextView) rootView.findViewById(R.id.tv_item_integral_detail_time);
            tvNum = (TextView) rootView.findViewById(R.id.tv_item_integral_detail_num);
        }

        public void refresh(CreditDetailsModel model, int position) {
            tvTitle.setText(model.getCreditName());
            tvTime.setText(model.getCreditTime());
            String str = model.getCreditNumber();
            // A null or empty amount leaves tvNum unchanged, so a recycled row can keep the
            // previous record's number.
            if (ValidateHelper.isNotEmptyString(str)) {
                // A positive amount gets a leading plus: "5" shows "+5", while "-3" and "0" are
                // shown as they are. A string that is not an integer makes Integer.parseInt throw
                // NumberFormatException.
                if (Integer.parseInt(str) > 0) {
                    tvNum.setText("+" + model.getCreditNumber());
                } else {
                    tvNum.setText(model.getCreditNumber());
                }
            }

        }
    }
}
