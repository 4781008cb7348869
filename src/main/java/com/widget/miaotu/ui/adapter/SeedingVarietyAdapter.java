/*
 * Shows seeding variety names with single selection. Tapping a name marks that entry as checked,
 * clears the check on every other entry in the base adapter's data list, rebinds all rows, and
 * then notifies the VarietyItemListener. The check flag is stored on each
 * SeedingTypeChildrenModel, so the selection persists in the data and decides each row's
 * background.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class SeedingVarietyAdapter<T> extends RecyclerBaseAdapter<SeedingTypeChildrenModel> {

    private BaseActivity context;
    private VarietyItemListener listener;

    public SeedingVarietyAdapter(BaseActivity context, List<SeedingTypeChildrenModel> dataList, VarietyItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.setDataList(dataList);
    }

    /**
     * Marks only the entry at position as checked. For example, with four items and position 2 the
     * flags become false, false, true, false. A null or empty list is left alone and no rebind
     * happens.
     */
    private void updateData(int position) {
        if (ValidateHelper.isNotEmptyCollection(mDataList)) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (position == i) {
                    mDataList.get(i).setCheck(true);
                } else {
                    mDataList.get(i).setCheck(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_seeding_type_variety, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SeedingTypeChildrenModel bean = mDataList.get(position);
        if (null != bean) {
            ((ViewHolder) holder).refresh(bean, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_Name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_Name = (TextView) itemView.findViewById(R.id.tv_seeding_variety_name);
        }

        /**
         * i is the position captured at bind time, and the click passes it to updateData.
         */
        public void refresh(final SeedingTypeChildrenModel model, final int i) {
            if (model != null) {
                String name = model.getNursery_type_name();
                if (ValidateHelper.isNotEmptyString(name)) {
                    tv_Name.setText(name);
                    tv_Name.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The selection is updated first, so the listener already sees
                                    // the new check state in the data list.
                                    updateData(i);
                                    listener.onVarietyItemClick(model);
                                }
                            }
                    );
                } else {
                    tv_Name.setText(name);
                    tv_Name.setOnClickListener(null);
                }
                // The background is set on every bind of a non-null model, including rows with an
                // empty name, so a recycled view drops any highlight left from its earlier row.
                if(model.isCheck()) {
                    tv_Name.setBackgroundResource(R.drawable.bg_seeding_variety_item_selected);
                }else {
                    tv_Name.setBackgroundResource(R.drawable.bg_seeding_variety_item_default);
                }
            }else {
                tv_Name.setText("");
            }
        }
    }

    /**
     * Receives the tapped variety after the selection has already been updated.
     */
    public interface VarietyItemListener {
        void onVarietyItemClick(SeedingTypeChildrenModel model);
    }

}
