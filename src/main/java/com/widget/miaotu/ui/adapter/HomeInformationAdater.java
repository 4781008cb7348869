/*
 * Shows a list of InformationModel items as home-page cards in a RecyclerView, each with a
 * thumbnail, a title and a description. onCreateViewHolder inflates the card and onBindViewHolder
 * passes the item at the position to ViewHolder.setData, skipping null items. setData reads the
 * item's info_url field as a JSON list of Picture objects and loads the first picture's thumbnail
 * with Glide. It then sets a click that opens one of two detail activities. The adapter keeps its
 * own list reference for binding and counting, and the constructor also hands that list to the
 * base adapter.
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
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationContentActivity1;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeInformationAdater extends RecyclerBaseAdapter {
    BaseActivity mactivity;
    List<InformationModel> list=new ArrayList();
    Intent intent;

    public HomeInformationAdater(BaseActivity activity, List<InformationModel> list) {
        mactivity = activity;
        // getItemCount calls size() on this list, so the list passed in must not be null.
        this.list=list;
        super.setDataList(list);
    }

    /**
     * Replaces only this adapter's own list reference, which getItemCount and onBindViewHolder
     * read, and then redraws every row; it does not call setDataList on the base adapter.
     */
    public void notifyData(List<InformationModel> list) {
        this.list=list;
        notifyDataSetChanged();

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout params on the item layout's root are not taken from the
        // RecyclerView when it is inflated.
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_home_viewpager_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InformationModel model = list.get(position);
        if (model != null) {
            ((ViewHolder) viewHolder).setData(model, position);
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        private ImageView svImg;
        private TextView tvTitle;
        private TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            rootView = view;

            svImg = (ImageView) view.findViewById(R.id.sv_home_information_pager_img);
            tvTitle = (TextView) view.findViewById(R.id.sv_home_information_pager_title);
            tvContent = (TextView) view.findViewById(R.id.sv_home_information_pager_content);
        }

        public void setData(final InformationModel model, final int position) {

            String url = model.getInfo_url();
            // Cancels any earlier request on this view and clears the image it showed.
            Glide.with(mactivity).load((String) null).into(svImg);
            if (ValidateHelper.isNotEmptyString(url)) {
                // info_url holds a JSON array of pictures and only the first one becomes the
                // thumbnail; a null or empty result leaves the image cleared by the call above.
                ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(url, Picture.class);
                if (list != null && list.size() > 0) {
                    String imgUrl = list.get(0).getT_url();
                    //设置缩略图
                    if (ValidateHelper.isNotEmptyString(imgUrl)) {

                        // The load path is the server base path, then t_url, then the "@!body"
                        // suffix; for a base path P and a t_url of "a.jpg" it is "Pa.jpg@!body".
                        Glide.with(mactivity).load(UserCtl.getUrlPath() + imgUrl + "@!body").into(svImg);
                    }
                }
            }


            tvTitle.setText(model.getInfo_title());
            tvContent.setText(model.getInfomation_desc());

            // The listener is set again on every bind, so a recycled card always opens the model
            // it currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击跳转到资讯详情
                    if (model != null) {
                        Bundle bundle = new Bundle();
                        Intent intent;
                        // An img_type of 3 picks InfoImagesContentActivity and any other value
                        // picks InformationContentActivity1; both get the info id under "infoid"
                        // and the whole serialized model under "toprocontent".
                        if (model.getImg_type() == 3) {
                            intent = new Intent(mactivity, InfoImagesContentActivity.class);
                            intent.putExtra("infoid", model.getInfo_id());
                        } else {
                            intent = new Intent(mactivity, InformationContentActivity1.class);
                            intent.putExtra("infoid", model.getInfo_id());
                        }
                        bundle.putSerializable("toprocontent", model);
                        intent.putExtras(bundle);
                        mactivity.startActivity(intent);
                    }
                }
            });
        }
    }
}
