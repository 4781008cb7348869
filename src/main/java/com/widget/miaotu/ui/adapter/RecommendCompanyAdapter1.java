/*
 * Shows recommended companies as rows of a logo and a company name, and tapping a row opens
 * CompanyCloudContentActivity for that company's id. The logo comes from the first entry of a JSON
 * picture list stored in the company's image string. The adapter shares the caller's list with its
 * base class.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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

public class RecommendCompanyAdapter1 extends RecyclerBaseAdapter {
    BaseActivity mactivity;
    /**
     * Replaced in the constructor by the caller's list, so both refer to the same object.
     */
    List<CompanyModel> list = new ArrayList<CompanyModel>();


    public RecommendCompanyAdapter1(BaseActivity mactivity, List<CompanyModel> list) {
        this.mactivity = mactivity;
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mactivity).inflate(
                R.layout.item_recommend_company, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompanyModel mode = list.get(position);
        if (mode != null) {
            ((ViewHolder) holder).setData(mode, position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private SimpleDraweeView svPhoto;
        private TextView tvCompany;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.svPhoto = (SimpleDraweeView) rootView
                    .findViewById(R.id.sv_item_recommend_company_image);
            this.tvCompany = (TextView) rootView
                    .findViewById(R.id.tv_item_recommend_company_name);
        }

        public void setData(final CompanyModel company, final int position) {
            if (company != null) {
                String company_image = company.getCompany_image();
                // The image is cleared first so a recycled holder does not keep the previous
                // company's logo when this company has no usable picture.
                svPhoto.setImageURI((Uri) null);
                if (ValidateHelper.isNotEmptyString(company_image)) {
                    // company_image holds a JSON list of Picture, and only the first entry's t_url
                    // is shown. If the string is empty, the parse gives null or an empty list, or
                    // t_url is empty, svPhoto stays cleared.
                    ArrayList<Picture> images = (ArrayList<Picture>) JSONHelper.jsonToList(
                            company_image, Picture.class);
                    if (images != null && images.size() > 0) {
                        String t_url = images.get(0).getT_url();
                        if (ValidateHelper.isNotEmptyString(t_url)) {
                            // The URL is the server base path plus t_url, without the suffix that
                            // the avatar loads in this package append.
                            mactivity.loadImage(svPhoto, UserCtl.getUrlPath() + t_url,
                                    false);
                        }
                    }
                }
                tvCompany.setText(company.getCompany_name());
                // The listener is replaced on each bind, so a tap always opens the company bound
                // last.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mactivity,
                                CompanyCloudContentActivity.class);
                        // The company id is passed under the key "id".
                        intent.putExtra("id", company.getCompany_id());
                        mactivity.startActivity(intent);
                    }
                });
            }
        }
    }
}
