/*
 * Shows a list of education entries, one row per AddEducationModel, each row being a
 * MyCustomLayout with the school name as its left text and the date range as its right text. A row
 * view is inflated from act_add_experience only when no view is offered for reuse. The
 * MyCustomLayout it contains is kept in an EducationHolder stored as the view's tag, so reused
 * rows skip the lookup. Each bind with a non-null entry overwrites both texts, so a reused row
 * keeps nothing of the previous entry.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.MyCustomLayout;

import java.util.List;

/**
 * The base constructor and educationList both receive the caller's list reference.
 */
public class AddEducationAdapter extends DataListAdapter{

    BaseActivity activity;
    List<AddEducationModel> educationList;

    public AddEducationAdapter(BaseActivity activity, List<AddEducationModel> educationList){
        super(educationList);
        this.activity = activity;
        this.educationList = educationList;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A null item skips all binding below, so the row is returned as inflated or as last
        // bound.
        AddEducationModel education = (AddEducationModel)getItem(position);
        EducationHolder holder;

        if (convertView == null) {
            holder = new EducationHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.act_add_experience,null);

            holder.contentLayout = (MyCustomLayout) convertView.findViewById(R.id.tv_my_resume_add_experience_content);
            convertView.setTag(holder);
        } else {
            holder = (EducationHolder) convertView.getTag();
        }

        if (education != null) {
            // Each text is cleared when its value is absent. The range needs both ends: start S
            // and end E show as "S-E".
            if (ValidateHelper.isNotEmptyString(education.getSchool_name())){
                holder.contentLayout.setLeftText(education.getSchool_name());
            } else {
                // setLeftText ignores an empty text, so the left text view is cleared directly.
                ((TextView) holder.contentLayout.findViewById(R.id.btn_apply_content)).setText("");
            }
            if (ValidateHelper.isNotEmptyString(education.getStart_date())&&ValidateHelper.isNotEmptyString(education.getEnd_date())){
                holder.contentLayout.setRightText(education.getStart_date()+"-"+education.getEnd_date());
            } else {
                holder.contentLayout.setRightText("");
            }
        }
        return convertView;
    }

    private static class EducationHolder {
        private MyCustomLayout contentLayout;

    }
}
