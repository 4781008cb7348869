/*
 * Draws IdentityTag items as selectable grid cells, reading them from the base adapter's
 * mDataList, which the constructor fills through setDataList. refresh shows the tag's title, or
 * blank text when the title is empty. The cell background is the theme color when the tag is
 * checked and a selector drawable when it is not. IdentityTitle1Adapter uses this adapter for its
 * inner grids and owns the check flags that drive the highlight.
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
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class IdentityGridView1Adapter<T> extends RecyclerBaseAdapter<IdentityTag> {

    private BaseActivity context;

    public IdentityGridView1Adapter(BaseActivity context, List<IdentityTag> data) {
        super();
        this.context = context;
        super.setDataList(data);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(
                R.layout.logistics_more_check_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position) {
        // The position indexes mDataList directly, and null entries are skipped without resetting
        // the cell.
        IdentityTag model=mDataList.get(position);
        if (model != null){
            ((ViewHolder)viewHolder).refresh(model,position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv_choose;
        RelativeLayout layout;

        public ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_name);
            iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
            layout = (RelativeLayout) view.findViewById(R.id.rl_logistics_layout);
        }

        public void refresh(IdentityTag identityTag,int position) {
            if (identityTag != null) {

                String tag = identityTag.getTitle_name();
                // An empty title writes blank text so that a recycled cell does not keep the
                // previous tag's name.
                if (ValidateHelper.isNotEmptyString(tag)){
                    tv.setText(tag);
                }else
                    tv.setText("");

                // Both branches set a background, so a cell that was highlighted before is reset
                // when its new tag is not checked.
                if (identityTag.isCheck()){
                    layout.setBackgroundColor(context.getResources().getColor(R.color.bg_theme_color_55c9c4));
                }else                layout.setBackgroundResource(R.drawable.pop_item_selector);

            }
            // The check icon is hidden in every case, so the background color alone shows which
            // tag is selected.
            iv_choose.setVisibility(View.INVISIBLE);
        }
    }
}
