/*
 * Shows recommended people as rows of an avatar and a nickname. Tapping a row opens PersonActivity
 * with the whole contact under the "toperson" key. The adapter shares the caller's list with its
 * base class.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendPeopleAdapter1 extends RecyclerBaseAdapter {
    BaseActivity mactivity;
    /**
     * Replaced in the constructor by the caller's list, so both refer to the same object.
     */
    List<ContactMode> list = new ArrayList<ContactMode>();

    public RecommendPeopleAdapter1(BaseActivity mactivity, List<ContactMode> list) {
        this.mactivity = mactivity;
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mactivity).inflate(
                R.layout.item_recommend_people, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, leaving its recycled holder unchanged.
        ContactMode mode = list.get(position);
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
        private TextView tvName;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.svPhoto = (SimpleDraweeView) rootView
                    .findViewById(R.id.sv_item_recommend_people_head);
            this.tvName = (TextView) rootView
                    .findViewById(R.id.tv_item_recommend_people_name);
        }

        public void setData(final ContactMode contact, final int position) {
            if (contact != null) {
                String heed_image_url = contact.getHeed_image_url();
                // The avatar URL is the base path plus the image path plus "@!header". With no
                // path, the default head drawable is set so a recycled row does not keep an old
                // face.
                if (ValidateHelper.isNotEmptyString(heed_image_url)) {
                    mactivity.loadImage(svPhoto, UserCtl.getUrlPath() + heed_image_url
                            + "@!header", true);
                } else {
                    svPhoto.setImageDrawable(mactivity.getResources().getDrawable(
                            R.drawable.ic_defaul_user_head));
                }
                tvName.setText(contact.getNickname());
                // The listener is set again on each bind, so a tap uses the contact bound most
                // recently.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mactivity, PersonActivity.class);
                        Bundle bundle = new Bundle();
                        // The full ContactMode is stored as a Serializable extra, so it must
                        // implement Serializable or this call will not compile.
                        bundle.putSerializable("toperson", contact);
                        intent.putExtras(bundle);
                        mactivity.startActivity(intent);
                    }
                });
            }
        }
    }
}
