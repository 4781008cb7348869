/*
 * Shows a list of companies, each row with a thumbnail and the company name. Tapping a row opens
 * CompanyCloudContentActivity with the company id as the "id" extra. The thumbnail is the first
 * picture in the JSON array held in company_image, loaded by Glide from the server path joined
 * with its t_url.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeCompanyAdapter extends RecyclerBaseAdapter {
    List<CompanyModel> list = new ArrayList<>();
    BaseActivity mactivity;

    public HomeCompanyAdapter(BaseActivity activity, List<CompanyModel> list) {
        mactivity = activity;
        this.list = list;
        super.setDataList(list);
    }

    public void notifyData(List<CompanyModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the item root are not applied.
        View itemView = LayoutInflater.from(mactivity).inflate(R.layout.item_home_company, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null model leaves the recycled row showing whatever it was bound to before.
        final CompanyModel model = list.get(position);
        if (model != null) {
            ((ViewHolder) holder).setData(model, position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        private ImageView svPhoto;
        private TextView tvCompany;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            svPhoto = (ImageView) itemView.findViewById(R.id.sv_item_recommend_company_image);
            tvCompany = (TextView) itemView.findViewById(R.id.tv_item_recommend_company_name);
        }

        public void setData(final CompanyModel model, int postition) {
            if (model != null) {
                String company_image = model.getCompany_image();
                // Clears any pending load and the old image first, so a recycled row shows no
                // previous company's picture when this model has no usable image.
                Glide.clear(svPhoto);
                svPhoto.setImageDrawable(null);
                if (ValidateHelper.isNotEmptyString(company_image)) {
                    // Only the first parsed picture is used; an empty array leaves the image
                    // blank.
                    ArrayList<Picture> pictures = (ArrayList<Picture>) (JSONHelper.jsonToList(company_image, Picture.class));
                    if (pictures != null && pictures.size() > 0) {
                        String t_url = pictures.get(0).getT_url();
                        if (ValidateHelper.isNotEmptyString(t_url)) {
                            // skipMemoryCache(true) keeps Glide from serving this thumbnail out of
                            // its memory cache on each bind.
                            Glide.with(mactivity).load(UserCtl.getUrlPath() + t_url).skipMemoryCache(true).into(svPhoto);
                        }
                    }
                }
                tvCompany.setText(model.getCompany_name());
                // The listener is replaced on every bind, so it always captures the current model.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mactivity, CompanyCloudContentActivity.class);
                        intent.putExtra("id", model.getCompany_id());
                        mactivity.startActivity(intent);
                    }
                });
            }
        }
    }

}
