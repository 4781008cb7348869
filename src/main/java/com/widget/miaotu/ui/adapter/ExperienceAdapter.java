/*
 * Turns a list of AddContentModel entries into list rows, each a MyCustomLayout showing the
 * company name on the left and a "start-end" date range on the right. The constructor hands the
 * list to DataListAdapter, which supplies items through getItem. getItemView then binds one row at
 * a time, reusing a recycled view through the holder stored in its tag.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.MyCustomLayout;

import java.util.List;

public class ExperienceAdapter extends DataListAdapter {

    BaseActivity activity;
    List<AddContentModel> experiences;


    /**
     * 构造方法
     *
     * @param objects 对象列表
     */
    public ExperienceAdapter(BaseActivity activity, List<AddContentModel> objects) {
        super(objects);
        this.activity = activity;
        this.experiences = objects;
        // Logs the count and contents only for a non-empty list; an empty or null list skips
        // logging.
        if (ValidateHelper.isNotEmptyCollection(experiences)) {
            YLog.E("experienceList", experiences.size() + "" + experiences);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        AddContentModel experienceModel = (AddContentModel) getItem(position);
        ExperienceViewHolder expViewHolder;
        // A view is inflated and given a holder tag only when no recycled view is passed in, so
        // the cast in the else branch relies on every recycled view having come from this branch.
        if (convertView == null) {
            expViewHolder = new ExperienceViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.act_add_experience, null);
            expViewHolder.layout= (MyCustomLayout) convertView.findViewById(R.id.tv_my_resume_add_experience_content);
            convertView.setTag(expViewHolder);
        } else {
            expViewHolder = (ExperienceViewHolder) convertView.getTag();
        }
        if (experienceModel != null) {
            // Each side is set only when its source text is non-empty; otherwise the layout keeps
            // whatever text it already had, such as text from an earlier item shown in a recycled
            // view.
            if(ValidateHelper.isNotEmptyString(experienceModel.getCompany_name()))
            expViewHolder.layout.setLeftText(experienceModel.getCompany_name());
            // Both dates must be non-empty; with start "a" and end "b" the right text becomes
            // "a-b".
            if(ValidateHelper.isNotEmptyString(experienceModel.getStart_date())&&ValidateHelper.isNotEmptyString(experienceModel.getEnd_date()))
            expViewHolder.layout.setRightText(experienceModel.getStart_date() + "-" + experienceModel.getEnd_date());
        }
        return convertView;
    }

    private static class ExperienceViewHolder {
        private MyCustomLayout layout;
    }


}
