/*
 * Lists seeding category names from the base adapter's data list and reports a tapped row to the
 * CategoryItemListener given at construction. Every bind gives the row's name view a fresh click
 * handler that carries that row's model, or removes the handler when the name is empty.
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

import java.util.List;

public class SeedingCategoryAdapter<T> extends RecyclerBaseAdapter<SeedingTypeModel> {

    private BaseActivity context;
    private CategoryItemListener listener;

    /**
     * The listener is stored as given and called on every tap of a non-empty name.
     */
    public SeedingCategoryAdapter(BaseActivity context, List<SeedingTypeModel> dataList, CategoryItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.setDataList(dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_seeding_type_category, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips refresh, so a recycled holder keeps the text and click handler from
        // its previous row.
        final SeedingTypeModel bean = mDataList.get(position);
        if(null != bean) {
            ((ViewHolder) holder).refresh(bean, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_Name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_Name = (TextView) itemView.findViewById(R.id.tv_seeding_category_name);
        }

        /**
         * The click listener is set only when the name is non-empty. A row with an empty
         * name has any listener from an earlier bind cleared.
         */
        public void refresh(final SeedingTypeModel model, int i) {
            if (model != null) {
                // The label comes from getParent_nursery_name rather than from a child type name.
                String name = model.getParent_nursery_name();
                if (ValidateHelper.isNotEmptyString(name)) {
                    tv_Name.setText(name);
                    tv_Name.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onCategoryItemClick(model);
                                }
                            }
                    );
                } else {
                    tv_Name.setText(name);
                    // Cleared so that a recycled view stops reporting the model it was bound to
                    // before.
                    tv_Name.setOnClickListener(null);
                }
            }else {
                tv_Name.setText("");
            }
        }
    }

    /**
     * Implemented by the owning screen, which receives the model of the tapped category.
     */
    public interface CategoryItemListener {
        void onCategoryItemClick(SeedingTypeModel model);
    }

}
