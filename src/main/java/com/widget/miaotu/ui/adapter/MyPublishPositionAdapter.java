/*
 * Lists the user's published job posts in a RecyclerView. Each row shows the job name, salary,
 * city, education, experience and a status label. Tapping a row opens JobDetailActivity in edit
 * mode for a result, passing the job id and the row index, so the calling activity can match the
 * returned result to a list position.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.JobDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布 职位的管理adapter
 */
public class MyPublishPositionAdapter extends RecyclerBaseAdapter<RecruitModel> {
    BaseActivity mactivity;
    List<RecruitModel> list = new ArrayList<>();
    /**
     * A single adapter-wide field that each row click overwrites before starting the detail
     * screen.
     */
    Intent intent;

    public MyPublishPositionAdapter(BaseActivity _conext,List<RecruitModel> list) {
        super();
        mactivity = _conext;
        this.list = list;
        // The base adapter is given the same list this class reads from in getItemCount and
        // onBindViewHolder.
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_publish_position, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecruitModel model = list.get(position);
        if (model != null) {
            ((ViewHolder) holder).setData(model,position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNmae;
        private TextView tvPrice;
        private TextView tvAddress;
        private TextView tvExperience;
        private TextView tvEducation;
        private TextView tvStatus;

        public View rootView;
        public RecruitModel rmodel;
        /**
         * Together with rmodel, this records the model and index of the most recent bind.
         */
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvNmae = (TextView) rootView.findViewById(R.id.tv_publish_position_name);
            tvPrice = (TextView) rootView.findViewById(R.id.tv_publish_position_price);
            tvAddress = (TextView) rootView.findViewById(R.id.tv_publish_position_address);
            tvExperience = (TextView) rootView.findViewById(R.id.tv_publish_position_experience);
            tvEducation = (TextView) rootView.findViewById(R.id.tv_publish_position_edu);
            tvStatus = (TextView) rootView.findViewById(R.id.tv_publish_position_status);
        }

        public void setData(final RecruitModel rmodel,final int _position) {
            this.rmodel = rmodel;
            this.position = _position;
            tvNmae.setText(rmodel.getJob_name());
            // The salary is shown after a currency sign exactly as the model gives it, with no
            // formatting.
            tvPrice.setText("￥" + rmodel.getSalary());
            tvAddress.setText(rmodel.getWork_city());
            tvEducation.setText(rmodel.getEdu_require());
            tvExperience.setText(rmodel.getExperience());
            // Only status 0 shows the closed label; any other value clears the text so a recycled
            // row does not keep it.
            if (rmodel.getStatus() == 0) {
                tvStatus.setText("已关闭");

            } else {
                tvStatus.setText("");
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent is rebuilt on each click from the captured model and position, so
                    // it always targets the row that was tapped.
                    intent = new Intent(mactivity, JobDetailActivity.class);
                    intent.putExtra("job_id",rmodel.getJob_id());
                    YLog.E("job_id",""+rmodel.getJob_id());
                    intent.putExtra("edit",true);
                    intent.putExtra("index",_position);
                    // Request code 209 returns the result to mactivity's onActivityResult, and the
                    // "index" extra identifies which row was edited.
                    mactivity.startActivityForResult(intent,209);

                }
            });

        }
    }
}
