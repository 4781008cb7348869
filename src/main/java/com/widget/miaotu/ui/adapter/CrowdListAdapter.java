/*
 * Renders each CrowdListModel row in a list. getItemView inflates the row layout once per recycled
 * view and stores a CrowdListHolder in the view tag. On every call the holder copies the model's
 * avatar, nickname, message, creation time and pay amount into its views. Images go through the
 * hosting BaseActivity's loadImage, so the context given to the constructor has to be that
 * activity.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CrowdListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.TextSpanUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class CrowdListAdapter extends DataListAdapter {


    /**
     * Used both to inflate rows and, cast to BaseActivity, to load the cover image.
     */
    private Context context;
    public CrowdListAdapter(Context context, List list) {
        super(list);
        this.context = context;

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        CrowdListHolder crowdListHolder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // view lookups are done once. Recycled rows get the same holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.crowd_list_item_layout, null);
            crowdListHolder = new CrowdListHolder();
            crowdListHolder.bindViews(convertView);
            convertView.setTag(crowdListHolder);
        }
        else {
            crowdListHolder = (CrowdListHolder)convertView.getTag();
        }
        CrowdListModel crowdListModel = (CrowdListModel) getItem(position);
        if (crowdListModel != null) {
            crowdListHolder.bindData(position, crowdListModel);
        }
        return convertView;

    }

    private class CrowdListHolder {

        SimpleDraweeView cover;
        TextView username;
        TextView pay;
        TextView content;
        TextView time;

        /**
         * Must run before bindData, which writes into these fields.
         */
        public void bindViews(View rootView) {
            username = (TextView) rootView.findViewById(R.id.crowd_list_username);
            pay = (TextView) rootView.findViewById(R.id.crowd_list_pay);
            content = (TextView) rootView.findViewById(R.id.crowd_list_content);
            time = (TextView) rootView.findViewById(R.id.crowd_list_time);
            cover = (SimpleDraweeView) rootView.findViewById(R.id.crowd_list_cover);
        }

        public void bindData(int pos, CrowdListModel crowdListModel){
            String coverUrl = crowdListModel.getHead_image();
            // Addresses starting with "http" are used as they are. Others are treated as relative
            // and prefixed, so "img/a.jpg" becomes UserCtl.getUrlPath() + "img/a.jpg". An empty
            // address shows the ic_defaul_user_head drawable instead.
            if (ValidateHelper.isNotEmptyString(coverUrl)) {
                if (coverUrl.startsWith("http")) {
                    coverUrl = crowdListModel.getHead_image();
                } else {
                    coverUrl = UserCtl.getUrlPath() + crowdListModel.getHead_image();
                }
                ((BaseActivity) context).loadImage(cover, coverUrl, true);
            } else {
                cover.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            username.setText(crowdListModel.getNickname());
            content.setText(crowdListModel.getMessage());
            // create_time is passed as stored and formatted for display by
            // YocavaHelper.stringToDate.
            time.setText(YocavaHelper.stringToDate(crowdListModel.getCreate_time()));
            // The amount gets "元" appended before styling, so an amount of 20 is passed as "20元"
            // alongside the "付款" label.
            pay.setText(TextSpanUtils.getRedText("付款", crowdListModel.getPay_amount() + "元"));
        }
    }
}
