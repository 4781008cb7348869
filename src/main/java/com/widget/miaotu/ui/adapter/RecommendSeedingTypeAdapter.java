/*
 * Binds a list of SeedingTypeModel entries into rows that show each entry's parent nursery name,
 * and marks checked entries with a visible line and different text and background colours. The
 * list passed to the constructor is handed to the base adapter and also kept here. Item count and
 * binding both read this kept reference, so whoever owns that list must change it and notify the
 * adapter together.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendSeedingTypeAdapter extends RecyclerBaseAdapter {
    /**
     * The constructor replaces this with its argument, so the empty list only exists until
     * construction finishes.
     */
    private List<SeedingTypeModel> list = new ArrayList<>();
    private BaseActivity context;

    public RecommendSeedingTypeAdapter(BaseActivity context, List<SeedingTypeModel> list) {
        this.context = context;
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_position_select, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //得到具体的数据
        SeedingTypeModel model = list.get(position);
        // A null entry is skipped, so the recycled row keeps showing whatever it displayed last.
        if (model != null) {
            ((ViewHolder) holder).refresh(model, position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        View viewLine;

        public ViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_item_position_select_type);
            viewLine = view.findViewById(R.id.view_item_position_select_line);
        }

        public void refresh(final SeedingTypeModel model, final int position) {
            String parent_nursery_name = model.getParent_nursery_name();
            // A missing or empty name clears the text, so a recycled row does not keep the
            // previous item's name.
            if (ValidateHelper.isNotEmptyString(parent_nursery_name)) {
                tv_type.setText(parent_nursery_name);
            } else {
                tv_type.setText("");
            }

            // Both branches set line visibility, text colour and background, so a recycled row
            // that changes state never mixes old and new styling.
            if (model.isCheck()) {
                viewLine.setVisibility(View.VISIBLE);
                tv_type.setTextColor(context.getResources().getColor(R.color.bg_theme_color_55c9c4));
                tv_type.setBackgroundColor(context.getResources().getColor(R.color.font_white));
            } else {
                viewLine.setVisibility(View.GONE);
                tv_type.setTextColor(context.getResources().getColor(R.color.font_color_515054));
                tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_color_F6F7F9));
            }
        }
    }
}
