/*
 * Fills resume-detail rows from one untyped list that holds either education records or work
 * records; the isWork flag passed to the constructor chooses which, once. Binding casts each
 * element to the type the flag selects and hands it to one of two refresh methods on the holder.
 * Both methods write the same three text views: a title, a date range and a body text. Each text
 * is built from model fields, with missing or empty values replaced by empty strings.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

public class RecruitDetails1Adapter<T> extends RecyclerBaseAdapter {
    /**
     * Elements are typed as Object because the same list carries either model type. Every element
     * must match the isWork flag, or the cast in onBindViewHolder throws ClassCastException.
     */
    private ArrayList<Object> lists = new ArrayList<Object>();

    /**
     * Fixed for the adapter's life: false means every row is an AddEducationModel, true means
     * every row is an AddContentModel.
     */
    private boolean isWork = false;
    private Context context;


    public RecruitDetails1Adapter(Context context, ArrayList<Object> list, boolean isWork) {
        this.context = context;
        this.lists = list;
        this.isWork = isWork;
        super.setDataList(list);

    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_resume_experience, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //得到具体的数据
        if (!isWork) {
            // Casting null succeeds, so a null element reaches the check below and is skipped,
            // leaving the recycled row's old text in place.
            AddEducationModel model = (AddEducationModel) lists.get(position);
            if (model != null) {
                ((ViewHolder) holder).refresh1(model, position);
            }
        } else {
            AddContentModel model = (AddContentModel) lists.get(position);
            if (model != null) {
                ((ViewHolder) holder).refresh2(model, position);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView tvTitle, tvTime, tvContent;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_resume_details_title);
            tvTime = (TextView) view.findViewById(R.id.tv_resume_details_time);
            tvContent = (TextView) view.findViewById(R.id.tv_resume_details_content);
        }

        /**
         * The title is major and school joined by a slash. For example, major "Forestry" with no
         * school gives "Forestry/", and both missing gives "/".
         */
        public void refresh1(AddEducationModel model, final int position) {
            //得到具体的数据
            String majorName = "";
            String schoolName = "";
            if (ValidateHelper.isNotEmptyString(model.getMajor())) {
                majorName = model.getMajor();
            }

            if (ValidateHelper.isNotEmptyString(model.getSchool_name())) {
                schoolName = model.getSchool_name();
            }
            String title = majorName + "/" + schoolName;
            tvTitle.setText(title);

            String startDate = "";
            String endDate = "";
            if (ValidateHelper.isNotEmptyString(model.getStart_date())) {
                startDate = model.getStart_date();
            }

            if (ValidateHelper.isNotEmptyString(model.getEnd_date())) {
                endDate = model.getEnd_date();
            }
            // Dates are shown exactly as stored, joined by a dash. A start of "2015.09" with no
            // end gives "2015.09-", and both missing gives "-".
            tvTime.setText(startDate + "-" + endDate);

            String experience = "";
            if (ValidateHelper.isNotEmptyString(model.getExperience())) {
                experience = model.getExperience();
            }
            tvContent.setText(experience);
        }

        /**
         * Same layout as refresh1, but fed from job name, company name, start and end dates, and
         * work content.
         */
        public void refresh2(AddContentModel model, final int position) {
            //得到具体的数据
            String jobName = "";
            String companyName = "";
            if (ValidateHelper.isNotEmptyString(model.getJob_name())) {
                jobName = model.getJob_name();
            }

            if (ValidateHelper.isNotEmptyString(model.getCompany_name())) {
                companyName = model.getCompany_name();
            }
            String title = jobName + "/" + companyName;
            tvTitle.setText(title);

            String startDate = "";
            String endDate = "";
            if (ValidateHelper.isNotEmptyString(model.getStart_date())) {
                startDate = model.getStart_date();
            }

            if (ValidateHelper.isNotEmptyString(model.getEnd_date())) {
                endDate = model.getEnd_date();
            }
            tvTime.setText(startDate + "-" + endDate);

            String work_content = "";
            if (ValidateHelper.isNotEmptyString(model.getWork_content())) {
                work_content = model.getWork_content();
            }
            // Always set, even to an empty string, so a recycled row never keeps a previous
            // record's description.
            tvContent.setText(work_content);
        }

    }
}
