/*
 * Shows seedling categories, one row per parent category with its title and image. Each row holds
 * a nested 4-column grid of that category's children, drawn by SeedingMoreAdapter, and a "more"
 * link. The link opens SeedingMoreActivity with the parent id and title. Each bind creates a new
 * grid manager and a new child adapter for that row's own child list.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.SeedingMoreActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的描述：种子manager列表适配器
 */
public class RecommendSeedingAdapter extends RecyclerBaseAdapter {

    private BaseActivity context;
    private List<SeedingTypeModel> seedingTypeModels = new ArrayList<SeedingTypeModel>();
    /**
     * Reused by every "more" tap and overwritten on each click.
     */
    private Intent intent;
    /**
     * Replaced on every bind, so it only ever refers to the most recently created child adapter.
     */
    private SeedingMoreAdapter adapter;

    public RecommendSeedingAdapter(BaseActivity context, List<SeedingTypeModel> mseedingTypeModels) {
        this.context = context;
        this.seedingTypeModels = mseedingTypeModels;
        super.setDataList(seedingTypeModels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item layout is inflated without the RecyclerView as its root, so
        // it gets no layout params from the parent.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_recommend_seeding, null);
        ViewHolder viewHolder = new ViewHolder(mView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeedingTypeModel model = seedingTypeModels.get(position);
        if (model != null) {
            ((ViewHolder) holder).setSeedingData(position, model);
        }
    }

    @Override
    public int getItemCount() {
        return seedingTypeModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView svImage;
        TextView tv_title;
        TextView tvMore;
        private IRecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            svImage = (SimpleDraweeView) view.findViewById(R.id.sv_item_recommend_seeding_title);
            tv_title = (TextView) view.findViewById(R.id.tv_item_recommend_seeding_title);
            tvMore = (TextView) view.findViewById(R.id.tv_item_recommend_seeding_more);
            recyclerView = (IRecyclerView) itemView.findViewById(R.id.iv_item_recommend_seeding_list);

        }

        public void setSeedingData(final int position, final SeedingTypeModel model) {
            tv_title.setText(model.getParent_nursery_name());
            if (ValidateHelper.isNotEmptyString(model.getParent_nursery_image())) {
                context.loadImage(svImage, UserCtl.getUrlPath() + model.getParent_nursery_image(), true);
            }
            // A null or empty child list takes the else branch and hides both the grid and the
            // "more" link.
            if (ValidateHelper.isNotEmptyCollection(model.getList())) {
                // The threshold is 8 children, two full rows of 4. For example, 8 children show
                // the link and 7 hide it.
                if (model.getList().size() >= 8) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                // A new manager is set on each bind, because the grid's span count and layout are
                // tied to this row.
                GridLayoutManager manager = new GridLayoutManager(context, 4);
                recyclerView.setLayoutManager(manager);
                List<SeedingTypeChildrenModel> list = model.getList();
                // The child adapter is built over the model's own child list, so the grid shows
                // exactly the children held by this category.
                adapter = new SeedingMoreAdapter(context, list);
                recyclerView.setIAdapter(adapter);
            } else {
                tvMore.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
            // The listener is set even when the link is hidden, but it can only be tapped when
            // visible.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(context, SeedingMoreActivity.class);
                    // The extras use the keys "parent_id" and "partent_title" exactly as spelled
                    // here, so the receiving activity must read the same spellings.
                    intent.putExtra("parent_id", model.getParent_id());
                    intent.putExtra("partent_title", model.getParent_nursery_name());
                    context.startActivity(intent);

                }
            });

        }
    }

}
