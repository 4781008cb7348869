/*
 * Lists PositionSecondModel entries as single TextView rows whose colors follow the entry's check
 * flag. Checked rows use bg_theme_color_55c9c4 text on font_white, and others use
 * font_color_515054 text on bg_color_F6F7F9. Data is held in the base class's mDataList. Each bind
 * reads the flag again, so a change shows once the adapter is notified.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class PositionSelectAdapter<T> extends RecyclerBaseAdapter<PositionSecondModel> {
    private BaseActivity context;

    public PositionSelectAdapter(BaseActivity context, List<PositionSecondModel> data) {

        this.context = context;
        super.setDataList(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_position_select, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes the base class list; null entries are skipped.
        PositionSecondModel model = mDataList.get(position);
        if (null != model) {
            ((ViewHolder) holder).refresh(model, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_item_position_select_type);
        }

        public void refresh(PositionSecondModel model, int position) {
            String strType = model.getJob_name();
            if (ValidateHelper.isNotEmptyString(strType)) {
                tv_type.setText(strType);
            } else {
                // Cleared so a recycled row never shows the previous entry's name.
                tv_type.setText("");
            }
            // Text color and background are both set in each branch, so a recycled row never keeps
            // the other state's colors.
            if (model.isCheck()) {
                tv_type.setTextColor(context.getResources().getColor(R.color.bg_theme_color_55c9c4));
                tv_type.setBackgroundColor(context.getResources().getColor(R.color.font_white));
            } else {
                tv_type.setTextColor(context.getResources().getColor(R.color.font_color_515054));
                tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_color_F6F7F9));
            }
        }
    }
}
