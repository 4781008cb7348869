/*
 * Builds a vertical list of recommended topic cards from a list of models, replacing any cards
 * already shown. setData inflates one card per model through addThemeItem and puts a thin divider
 * between cards. A short-lived holder looks up each card's child views, fills them from the model
 * and wires a click that opens TopicContentActivity for that topic. Image loading goes through the
 * hosting BaseActivity, so this view must live in a BaseActivity context.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicRecommendListModel;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

public class HomeThemeLayout extends LinearLayout {

    public HomeThemeLayout(Context context) {
        super(context);
        init();
    }

    public HomeThemeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeThemeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Forced to vertical in every constructor so cards and dividers stack top to bottom,
        // whatever the XML sets.
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(ArrayList<TopicRecommendListModel> list) {
        // A null or empty list returns early and leaves the previous cards on screen; only a
        // non-empty list clears and rebuilds.
        if (ValidateHelper.isNotEmptyCollection(list)) {
            removeAllViews();

            for (int i = 0; i < list.size(); i++) {
                addThemeItem(i, list.get(i));
                // Stops after the last card so dividers fall only between cards: three models give
                // card, divider, card, divider, card, five children in all.
                if (i == list.size() - 1)
                    break;
                View view = new View(getContext());
                view.setBackgroundColor(getContext().getResources().getColor(R.color.bg_color_eff0f4));
                // The divider spans the full width and is 10dp tall, converted to pixels for the
                // current screen density.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MethordUtil.dp2px(getContext(), 10)));
                addView(view);
            }
        }
    }

    /**
     * Created once per card and then dropped, never stored as a view tag; it only fills the card
     * and holds the model for the click listener.
     */
    private class ThemeItemHolder {
        public SimpleDraweeView coverImage;
        public TextView titleText;
        public TextView nameText;
        public TextView timeText;
        public LinearLayout topicLayout;

        public void bind(View baseView, final TopicRecommendListModel model) {
            coverImage = (SimpleDraweeView) baseView.findViewById(R.id.iv_cover);
            titleText = (TextView) baseView.findViewById(R.id.tv_title);
            nameText = (TextView) baseView.findViewById(R.id.tv_name);
            timeText = (TextView) baseView.findViewById(R.id.tv_time);
            topicLayout = (LinearLayout) baseView.findViewById(R.id.item_topic_layout);

            // A null model leaves the inflated card with its layout defaults and no click handler.
            if (model != null) {
                String url = model.getShow_image();
                if (ValidateHelper.isNotEmptyString(url)) {
                    if (url.startsWith("http://")) {
                        ((BaseActivity)getContext()).loadImage(coverImage, url, false);
                    } else {
                        ArrayList<Picture> picList = (ArrayList<Picture>) JSONHelper.jsonToList(url, Picture.class);
                        if (picList != null && picList.size() > 0) {
                            String program_rotation = picList.get(0).getT_url();
                            // Only the first picture's t_url is used, prefixed with UserCtl's
                            // server path; a null or empty parse result or a blank t_url falls
                            // back to the default company image.
                            if (ValidateHelper.isNotEmptyString(program_rotation))
                                ((BaseActivity)getContext()).loadImage(coverImage, UserCtl.getUrlPath() + program_rotation, false);
                            else
                                UIHelpUtil.setCompanyDefaultImageView(getContext(), coverImage);
                        } else {
                            UIHelpUtil.setCompanyDefaultImageView(getContext(), coverImage);
                        }
                    }
                } else {
                    UIHelpUtil.setCompanyDefaultImageView(getContext(), coverImage);
                }
                titleText.setText(model.getRecommend_title());
                nameText.setText((model.getNickname()));
                timeText.setText(YocavaHelper.stringToHomeDate(model.getCreate_time()));

                topicLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getContext(), TopicContentActivity.class);
                        if(model!=null){
                            // Opens the topic with protag topicself when the poster's id equals
                            // the logged-in user's id, otherwise with topic; the topic id and
                            // mycomment true are always added.
                            if (model.getUser_id() == UserCtl.getInstance().getUserId())
                                intent.putExtra("protag", "topicself");
                            else
                                intent.putExtra("protag", "topic");
                        }else
                            intent.putExtra("protag", "topic");
                        intent.putExtra("topicid", model.getTopic_id());
                        intent.putExtra("mycomment", true);
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    private void addThemeItem(int index, TopicRecommendListModel model) {
        // Inflated with this as parent but not attached, so the card's XML layout params are
        // resolved for a LinearLayout before addView adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.first_pager_item_listview_item_layout1, this, false);
        new ThemeItemHolder().bind(view, model);
        this.addView(view);
    }
}
