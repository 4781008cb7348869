/*
 * Builds a two-level picker. Each DicDataIdentitiyModel row shows its category title above a
 * nested three-column LRecyclerView of its IdentityTag items, drawn by IdentityGridView1Adapter.
 * Tapping a tag clears the check flag on every tag in every category, checks the tapped one and
 * passes it to the listener. It then redraws all rows, so at most one tag across the whole list is
 * highlighted. Each bind builds fresh inner adapters from the category's current data, which is
 * how the new check flags reach the nested grids.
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
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class IdentityTitle1Adapter<T> extends RecyclerBaseAdapter<DicDataIdentitiyModel> {

    private BaseActivity context;

    private  IdentityItemListener listener;

    /**
     * Called with the tag object that has just been marked checked.
     */
    public interface IdentityItemListener{
        void  onItemClick(IdentityTag identityItem);
    }
    public IdentityTitle1Adapter(BaseActivity context, List<DicDataIdentitiyModel> data, final IdentityItemListener listener) {
        super();
        this.context = context;
        this.listener=listener;
        super.setDataList(data);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.identity_item_layout,null);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position) {
        DicDataIdentitiyModel model=mDataList.get(position);
        if (model!=null)
            ((ViewHolder)viewHolder).refresh(model,position);
    }

    /**
     * Shared by all holders. It starts false, is set true on the first tag tap, and is never
     * reset. Each holder adds its SpaceItemDecoration to its inner list only once.
     */
    private boolean isAddDecoration=false;
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_type;

        LRecyclerView lRecyclerView;

        boolean hasDecoration;

        public ViewHolder(View view) {
            super(view);
            tv_type=(TextView) view.findViewById(R.id.tv_identity_type);
            lRecyclerView=(LRecyclerView) view.findViewById(R.id.gr_indentity_recylerview);
            // The three-column layout manager is set once per holder and kept across binds; only
            // the adapter changes.
            lRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
        }

        public void refresh(final DicDataIdentitiyModel dicDataIdentitiyModel,final int position) {
            String tag=dicDataIdentitiyModel.getTitle();
            if (ValidateHelper.isNotEmptyString(tag))
                tv_type.setText(tag);
            else
                tv_type.setText("");

            ArrayList<IdentityTag> identityItemList=dicDataIdentitiyModel.getData();
            // A category with no tags hides the inner list, so no adapter from a recycled
            // holder is shown.
            if (ValidateHelper.isNotEmptyCollection(identityItemList)){
                lRecyclerView.setVisibility(View.VISIBLE);
                // New inner adapters are built on every bind so that the nested grid shows the
                // check flags as they are at the latest notifyDataSetChanged.
                IdentityGridView1Adapter gridViewAdpater=new IdentityGridView1Adapter<IdentityTag>(context,identityItemList);
                LRecyclerViewAdapter lRecyclerViewAdapter=new LRecyclerViewAdapter(context, gridViewAdpater);
                lRecyclerView.setAdapter(lRecyclerViewAdapter);
                // Without this per-holder flag, every rebind of a recycled holder would add one
                // more decoration, and the spacing between cells would keep growing.
                if (!hasDecoration){
                    SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0,0,12,12);
                    lRecyclerView.addItemDecoration(spaceItemDecoration);
                    hasDecoration=true;
                }

                lRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position1) {
                        try {

                        if (ValidateHelper.isNotEmptyCollection(mDataList)) {
                            setListDefault();
                            mDataList.get(position).getData().get(position1).setCheck(true);
                            listener.onItemClick(mDataList.get(position).getData().get(position1));
                            isAddDecoration=true;
                            notifyDataSetChanged();
                        }

                        } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                    }

                    @Override
                    public void onItemLongClick(View view, int i) {

                    }
                });


            } else {
                lRecyclerView.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Walks every tag of every category, so the cost grows with the total number of tags.
     * getData() must be non-null for each category or the walk stops with an exception.
     */
    private void setListDefault() {
        for (int i=0;i<mDataList.size();i++){
            for (int j=0;j<mDataList.get(i).getData().size();j++){
                mDataList.get(i).getData().get(j).setCheck(false);
            }
        }
    }
}
