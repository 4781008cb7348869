/*
 * Shows seeding types as image-and-name cells and opens MiaomuCloudListActivity for the type that
 * is tapped. The rows come from the lists field: getItemCount and onBindViewHolder both read it,
 * and notifyData replaces it before a full rebind. The constructor also hands the same list to the
 * base adapter, and notifyData leaves that copy unchanged.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.ui.activity.MiaomuCloudListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

public class SeedingMoreAdapter extends RecyclerBaseAdapter {
    private BaseActivity context;
    /**
     * getItemCount calls size on this list, so it must be non-null whenever the adapter is
     * queried.
     */
    List<SeedingTypeChildrenModel> lists = new ArrayList<>();
    Intent intent;

    public SeedingMoreAdapter(BaseActivity context, List<SeedingTypeChildrenModel> list) {
        this.context = context;
        this.lists = list;
        this.setDataList(list);
    }

    /**
     * Swaps in the new list and rebinds every row; the base adapter's data list keeps the one from
     * the constructor.
     */
    public void notifyData(List<SeedingTypeChildrenModel> lists) {
        this.lists = lists;
        this.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gv_item_recommend_seeding, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped, so a recycled holder keeps showing its previous row.
        final SeedingTypeChildrenModel bean = lists.get(position);
        if(null != bean) {
            ((ViewHolder) holder).refresh(bean, position);
        }

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private ImageView svPhoto;
        private TextView tvName;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            svPhoto = (ImageView) rootView.findViewById(R.id.sv_item_recommend_seeding_head);
            tvName = (TextView) rootView.findViewById(R.id.iv_gv_item_seeding_name);
        }

        /**
         * An empty nursery_image shows a bundled default drawable through Glide. Otherwise the
         * path is prefixed with UserCtl.getUrlPath and loaded through the activity's loadImage.
         */
        public void refresh(final SeedingTypeChildrenModel model, int i) {
            String photoUrl = model.getNursery_image();
            if (ValidateHelper.isNotEmptyString(photoUrl)) {
                context.loadImage(svPhoto, UserCtl.getUrlPath() + photoUrl, false);
            } else {
                Glide.with(context).load(R.drawable.ic_seeding_type_default).into(svPhoto);
            }
            tvName.setText(model.getNursery_type_name());
            // The click handler is replaced on every bind, so it carries the model of the row
            // currently shown.
            rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (model != null) {
                                Bundle bundle = new Bundle();
                                // Sent as a Serializable extra under the key "seedingModel", which
                                // the receiving activity must use to read it back.
                                bundle.putSerializable("seedingModel", model);
                                context.startActivityByClass(MiaomuCloudListActivity.class, bundle);

                            }
                            YLog.E("recommend type", "" + model);
                        }
                    }
            );
        }

    }
}
