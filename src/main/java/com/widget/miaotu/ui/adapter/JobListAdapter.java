/*
 * Shows recruitment entries as job cards and opens the job detail screen for the tapped entry. The
 * three constructors differ only in the one extra value they set. tag is forwarded to the detail
 * screen as job_list, and isMyself switches each card between a publish date with send status and
 * a plain publish label. ViewHolder.refresh fills each card from the RecruitModel at its position.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.JobDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<RecruitModel> recruitModels;
    Intent intent;
    /**
     * Read once in each ViewHolder constructor, where it decides which date and status views a
     * card shows.
     */
    private boolean isMyself = false;
    /**
     * Sent unchanged to JobDetailActivity; it stays 0 unless the tag constructor is used.
     */
    int tag = 0;

    /**
     * The list is kept by reference, so the adapter reflects later changes once the caller
     * notifies it. The context must be a BaseActivity for any row that loads an avatar.
     */
    public JobListAdapter(Context context, ArrayList<RecruitModel> models) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        recruitModels = models;
    }

    public JobListAdapter(Context context, ArrayList<RecruitModel> models,int tag) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.tag=tag;
        recruitModels = models;
    }

    public JobListAdapter(Context context, ArrayList<RecruitModel> models, boolean isMyself) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.isMyself = isMyself;
        recruitModels = models;
    }

    @Override
    public JobListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // type is always 0, so every row uses the same layout whatever viewType is passed in.
        int type = 0;
        ViewHolder holder = null;
        if (type == 0) {
            holder = new ViewHolder(inflater.inflate(R.layout.job_list_item_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.refresh(position);
    }

    @Override
    public int getItemCount() {
        return recruitModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView job_position, tv_salary, tv_addition, tv_experience, tv_job_name, iv_job_position, iv_job_company_name,
                iv_job_publish, tv_education, iv_job_company_size, tvPublishDate, tvStatus;

        private SimpleDraweeView iv_face;

        public ViewHolder(View itemView) {
            super(itemView);
            job_position = (TextView) itemView.findViewById(R.id.job_position);
            tv_salary = (TextView) itemView.findViewById(R.id.tv_salary);
            tv_addition = (TextView) itemView.findViewById(R.id.tv_addition);
            tv_experience = (TextView) itemView.findViewById(R.id.tv_experience);
            tv_job_name = (TextView) itemView.findViewById(R.id.tv_job_name);
            iv_job_position = (TextView) itemView.findViewById(R.id.iv_job_position);
            iv_job_company_size = (TextView) itemView.findViewById(R.id.iv_job_company_size);
            iv_job_company_name = (TextView) itemView.findViewById(R.id.iv_job_company_name);
            iv_job_publish = (TextView) itemView.findViewById(R.id.iv_job_publish);
            iv_face = (SimpleDraweeView) itemView.findViewById(R.id.iv_face);
            tv_education = (TextView) itemView.findViewById(R.id.tv_education);
            tvPublishDate = (TextView) itemView.findViewById(R.id.tv_job_publish_date);
            tvStatus = (TextView) itemView.findViewById(R.id.iv_job_send_status);

            // Decided once per holder and not rechecked on bind: own listings show the date and
            // send status, and other listings show the publish label.
            if (isMyself) {
                tvPublishDate.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                iv_job_publish.setVisibility(View.GONE);
            } else {
                tvPublishDate.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                iv_job_publish.setVisibility(View.VISIBLE);
            }
        }

        public void refresh(int position) {
            final RecruitModel recruit = recruitModels.get(position);

            // A null entry leaves the text and click listener from the previous binding in place.
            if (recruit != null) {
                job_position.setText(recruit.getJob_name());
                tv_salary.setText("￥ " + recruit.getSalary());
                tv_addition.setText(recruit.getWork_city());
                tv_experience.setText(recruit.getExperience());
                tv_education.setText(recruit.getEdu_require());
                tv_job_name.setText(recruit.getNickname());
                iv_job_position.setText(recruit.getPosition());
                iv_job_company_size.setText(recruit.getStaff_size());
                iv_job_company_name.setText(recruit.getCompany_name());
                String publishDate = "";
                // When both times are set, the deploy time overwrites the apply time. With neither
                // set, both date views show an empty string.
                if (ValidateHelper.isNotEmptyString(recruit.getApply_time())) {
                    publishDate = YocavaHelper.stringToMD(recruit.getApply_time());
                }
                if (ValidateHelper.isNotEmptyString(recruit.getDeploy_time())) {
                    publishDate = YocavaHelper.stringToMD(recruit.getDeploy_time());
                }
                iv_job_publish.setText(publishDate);
                tvPublishDate.setText(publishDate);
                String avatarUrl = recruit.getHeed_image_url();
                // mContext is cast to BaseActivity to load the avatar from the server path with a
                // header suffix. An empty URL uses the bundled default head image instead.
                if (ValidateHelper.isNotEmptyString(avatarUrl)) {
                    ((BaseActivity) mContext).loadImage(iv_face, UserCtl.getUrlPath() + avatarUrl + "@!header", true);
                } else {
                    iv_face.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
                // Each bind replaces the listener, so a recycled card opens the job it now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the adapter-wide intent field, which is reassigned on every tap.
                        intent = new Intent(mContext, JobDetailActivity.class);
                        intent.putExtra("job_id", recruit.getJob_id());
                        intent.putExtra("job_list", tag);
                        mContext.startActivity(intent);
                    }

                });
            }
        }
    }
}
