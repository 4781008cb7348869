/*
 * Shows ContactMode entries as people tiles, each with a round avatar and a nickname. Each
 * ViewHolder sizes its avatar as a square based on the screen width when it is created. setData
 * loads the avatar from the server path, or a bundled default head cropped to a circle when there
 * is no path, and sets the nickname. A click opens PersonActivity with the serialized model under
 * "toperson". Like the other home adapters, notifyData swaps the list that binding and counting
 * read and then redraws.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class HomePeopleAdapter extends RecyclerBaseAdapter {
    BaseActivity mactivity;
    List<ContactMode> list=new ArrayList();
    /**
     * This fraction of the screen width is used for both the width and the height of the avatar.
     * On a 1080 px wide screen, (int)(1080 * 0.2) gives a 216 px square.
     */
    private float scaleW = 0.2f;

    public HomePeopleAdapter(BaseActivity activity, List<ContactMode> list) {
        mactivity = activity;
        this.list=list;
        super.setDataList(list);
    }

    public void notifyData(List<ContactMode> list) {
        this.list=list;
        notifyDataSetChanged();

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_home_people, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Null entries are skipped, so their recycled holder keeps whatever it showed last.
        ContactMode model = list.get(position);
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
        private ImageView svPhoto;
        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            svPhoto = (ImageView) view.findViewById(R.id.sv_item_recommend_people_head);
            tvName = (TextView) view.findViewById(R.id.tv_item_recommend_people_name);
            // The size is worked out once per holder, when it is created, and not on each bind.
            int screenWidthPixels = MethordUtil.getScreenWidthPixels(mactivity);
            // These params only take effect if the avatar's parent in item_home_people is a
            // RelativeLayout, because a parent reads only params of its own type.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams((int) (screenWidthPixels * scaleW), (int) (screenWidthPixels * scaleW));
            svPhoto.setLayoutParams(linearParams);
        }

        public void setData(final ContactMode model, final int position) {
            if(model!=null) {
                String photoPath = model.getHeed_image_url();

                if (ValidateHelper.isNotEmptyString(photoPath)) {
                    // The URL is the server base path, then the stored head image path, then the
                    // "@!header" suffix.
                    mactivity.loadImage(svPhoto, UserCtl.getUrlPath() + photoPath + "@!header", true);
                } else {
                    // Without a photo path, the default head is loaded through Glide into the same
                    // view. This replaces any avatar a recycled holder still showed, and the
                    // circle crop keeps it the same shape as the loaded avatars.
                    Glide.with(mactivity).load(R.drawable.ic_defaul_user_head).dontAnimate().bitmapTransform(new CropCircleTransformation(Glide.get(mactivity).getBitmapPool())).into(svPhoto);
                }
                tvName.setText(model.getNickname());

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击跳转到人物详情
                        Intent intent = new Intent(mactivity, PersonActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("toperson", model);
                        intent.putExtras(bundle);
                        mactivity.startActivity(intent);

                    }
                });
            }
        }
    }

}
