/*
 * Binds the home page's topic block: a "more" link that opens the topic list screen, and a
 * HomeThemeLayout that receives recommended topics through fillData.
 */
package com.widget.miaotu.ui.holder2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.TopicRecommendListModel;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.HomeThemeLayout;

import java.util.ArrayList;

public class HomeITEM3Holder extends RecyclerView.ViewHolder {
    private BaseActivity mContext;
    private HomeThemeLayout home_theme_layout;
    private TextView topic_more_enter;

    public HomeITEM3Holder(View view, BaseActivity _mContext) {
        super(view);
        this.mContext = _mContext;
        topic_more_enter = (TextView) view.findViewById(R.id.topic_more_enter);

        home_theme_layout = (HomeThemeLayout) view.findViewById(R.id.home_theme_layout);
        // The link works from construction on, whether or not fillData has run, and opens the
        // screen through the activity's startActivityByClass.
        topic_more_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivityByClass(TopicListdActivity.class);
            }
        });

    }

    // 填充 数据
    public void fillData(ArrayList<TopicRecommendListModel> recommendListModels) {
        // Null or empty input leaves the theme layout showing its previous content.
        if (ValidateHelper.isNotEmptyCollection(recommendListModels)) {
            home_theme_layout.setData(recommendListModels);
        }

    }


}
