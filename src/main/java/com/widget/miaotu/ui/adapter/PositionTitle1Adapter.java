/*
 * Shows position groups, each a title over a three-column LRecyclerView grid of PositionTag cells.
 * Tapping a cell clears the check flag of every tag in every group and checks the tapped tag. It
 * then reports that tag through OnPositionItemClickListener and calls notifyDataSetChanged, which
 * rebinds all groups and rebuilds each grid's PositionGridView1Adapter with the new flags. Data
 * lives in the base class's mDataList.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PositionTitle1Adapter<T> extends RecyclerBaseAdapter<DicDataPositionModel> {
    private BaseActivity context;
    /**
     * Receives the tapped tag after the check flags have been updated.
     */
    private OnPositionItemClickListener listener;
    /**
     * Stays false until the first tap. Each holder adds its SpaceItemDecoration only once, since
     * decorations accumulate.
     */
    private boolean isAddDecoration = false;

    public PositionTitle1Adapter(BaseActivity context, List<DicDataPositionModel> data, OnPositionItemClickListener listener) {

        this.context = context;
        this.listener = listener;
        super.setDataList(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.identity_item_layout, null);
        PositionTitle1Adapter.ViewHolder viewHolder = new PositionTitle1Adapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DicDataPositionModel model = mDataList.get(position);
        if (null != model) {
            ((PositionTitle1Adapter.ViewHolder) holder).refresh(model, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        LRecyclerView lRecyclerView;
        /**
         * Tracked per holder because each holder owns its own LRecyclerView, and that view is
         * reused across positions.
         */
        private boolean hasDecoration = false;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_identity_type);
            lRecyclerView = (LRecyclerView) itemView.findViewById(R.id.gr_indentity_recylerview);
            // Set once per holder, since the inner list view lives as long as the holder does.
            lRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }

        public void refresh(DicDataPositionModel model, final int position) {
            String strType = model.getTitle();
            if (ValidateHelper.isNotEmptyString(strType)) {
                tv_type.setText(strType);
            } else {
                tv_type.setText("");
            }
            ArrayList<PositionTag> data = model.getData();
            // A group with no tags hides the grid, so no adapter from a recycled holder is shown.
            if (ValidateHelper.isNotEmptyCollection(data)) {
                lRecyclerView.setVisibility(View.VISIBLE);
                // A new inner adapter and LRecyclerViewAdapter wrapper are made on every bind, so
                // the grid reflects the tags' current check flags.
                PositionGridView1Adapter<PositionTag> adapter = new PositionGridView1Adapter<PositionTag>(context, data);
                LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(context, adapter);
                lRecyclerView.setAdapter(mLRecyclerViewAdapter);
                if (!hasDecoration) {
                    lRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 12, 12));
                    hasDecoration = true;
                }
                mLRecyclerViewAdapter.setPullRefreshEnabled(false);
                mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position1) {
                        //for循环改变其他所有不被点击的状态
                        try {
                            // position is the outer group index captured by refresh and position1
                            // the tapped cell in that group. Tapping the second cell of group 0
                            // gives position 0 and position1 1, so
                            // mDataList.get(0).getData().get(1) becomes checked.
                            if (ValidateHelper.isNotEmptyCollection(mDataList)) {
                                // Clearing every flag before checking the tapped tag leaves
                                // exactly one checked tag across all groups.
                                setListDefault();
                                mDataList.get(position).getData().get(position1).setCheck(true);
                                listener.onItemClick(mDataList.get(position).getData().get(position1));
                                isAddDecoration = true;
                                // Rebinds every group, not just this one, because clearing may
                                // have unchecked a tag in another group.
                                notifyDataSetChanged();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            } else {
                lRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks every tag in every group; a group whose getData() returns null throws
     * NullPointerException, which the tap handler's catch absorbs.
     */
    private void setListDefault() {
        for (int j = 0; j < mDataList.size(); j++) {
            for (int i = 0; i < mDataList.get(j).getData().size(); i++) {
                mDataList.get(j).getData().get(i).setCheck(false);
            }

        }
    }

    /**
     * Callback for the tapped tag, called once its check flag is set and before the list is
     * rebound.
     */
    public interface OnPositionItemClickListener {
        void onItemClick(PositionTag tag);
    }
}
