/*
 * Shows PositionTag entries as grid cells built from logistics_more_check_layout. Each cell shows
 * the tag's job name and a background that marks whether the tag is checked. Data sits in the base
 * class's mDataList. The check state is read from the tag on every bind, and PositionTitle1Adapter
 * changes the flags and then rebinds, which builds a fresh instance of this adapter.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class PositionGridView1Adapter<T> extends RecyclerBaseAdapter<PositionTag> {
    private BaseActivity context;

    public PositionGridView1Adapter(BaseActivity context, List<PositionTag> data) {

        this.context = context;
        super.setDataList(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.logistics_more_check_layout, null);
        PositionGridView1Adapter.ViewHolder viewHolder = new PositionGridView1Adapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes the base class list set in the constructor; null tags are skipped.
        PositionTag tag = mDataList.get(position);
        if (null != tag) {
            ((PositionGridView1Adapter.ViewHolder) holder).refresh(tag, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv_choose;
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_name);
            iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_logistics_layout);
        }

        public void refresh(PositionTag size, int position) {
            if (null != size) {
                String name = size.getJob_name();
                if (ValidateHelper.isNotEmptyString(name)) {
                    tv.setText(name);
                } else {
                    tv.setText("");
                }
                // Checked tags get a solid bg_theme_color_55c9c4 color and unchecked tags get the
                // pop_item_selector drawable. Both branches set the background, so a recycled cell
                // never keeps the old state.
                if (size.isCheck()) {
                    layout.setBackgroundColor(context.getResources().getColor(R.color.bg_theme_color_55c9c4));
                } else {
                    layout.setBackgroundResource(R.drawable.pop_item_selector);
                }

            }
            // Runs for every tag, outside the null check. INVISIBLE keeps the icon's space, so the
            // cell layout stays the same while selection shows only through the background.
            iv_choose.setVisibility(View.INVISIBLE);
        }
    }
}
