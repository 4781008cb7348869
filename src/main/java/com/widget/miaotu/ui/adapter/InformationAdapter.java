/*
 * Binds a list of InformationModel entries to list rows. getItemView inflates a fresh row from one
 * layout, and a private view holder looks up its child views. The holder's bind then fills in the
 * title, source, formatted upload time, view count and a cover image. The cover comes from the
 * first Picture parsed out of the entry's info_url JSON and is loaded through the hosting
 * activity, so the Context passed in must be a BaseActivity.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

public class InformationAdapter extends BaseListAdapter {
    /**
     * Returned by getViewTypeCount. The list keeps one recycling pool per type, and every value
     * getItemViewType returns must be below this count.
     */
    private final int viewTypeCount = 3;//type总数
    private final int viewTypeDefault = 0;//第一种条目视图
    private final int viewTypeSecond = 1;//第二种条目视图
    private final int viewTypeThird = 2;//第三种条目视图
    ArrayList<InformationModel> informations = new ArrayList<>();
    private Context context;

    public InformationAdapter(Context cxt, ArrayList<InformationModel> informations) {
        super(informations);
        this.context=cxt;
        this.informations = informations;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows share one recycling pool.
        return viewTypeSecond;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        InformationViewHolder viewHolder = null;
        // 每次都重新创建条目视图，不复用convertView
        if (true) {
            viewHolder = new InformationViewHolder();
            // Inflating with a null parent means the list, not a parent, decides the row's layout
            // parameters.
            convertView = View.inflate(context, R.layout.information_item_type_1_layout, null);
            viewHolder.bindViews(position,convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InformationViewHolder) convertView.getTag();
        }
        // Binding runs on every call after the holder is attached, so the row always shows the
        // entry at this position.
        viewHolder.bind(position,(InformationModel)getItem(position));
        return convertView;
    }

    private class InformationViewHolder {
        private SimpleDraweeView cover;
        private TextView titleView;
        private TextView typeView;
        private TextView timeView;
        private TextView seenumView;
        private TextView typeImgView;
        private ImageView playIcon;
        private int position;
        public void bindViews(int position,View view) {
            this.position=position;
            cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            typeView = (TextView) view.findViewById(R.id.tv_type);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            seenumView = (TextView) view.findViewById(R.id.tv_seenum);
            typeImgView = (TextView) view.findViewById(R.id.tv_type_img);
            playIcon = (ImageView) view.findViewById(R.id.iv_play);
            // The type label is hidden for every row as soon as its views are looked up.
            typeImgView.setVisibility(View.GONE);
        }

        public void  bind(int position,InformationModel entity) {
            // Only entries whose img_type is 4 show the play icon. Each row is freshly inflated,
            // so no visibility set for another entry carries over.
            if (entity.getImg_type() == 4) {
                playIcon.setVisibility(View.VISIBLE);
            }
            titleView.setText(entity.getInfo_title());
            typeView.setText(entity.getInfo_from());
            timeView.setText(YocavaHelper.stringToInfoDate(entity.getUploadtime()));
            // Appending an empty string turns the count into text before it is set.
            seenumView.setText(entity.getView_Total()+"");
            String info_url=entity.getInfo_url();
            if (ValidateHelper.isNotEmptyString(info_url)){
                // info_url holds a JSON array of Picture objects, and only the first one's t_url
                // becomes the cover. For example, a list of three pictures yields the first
                // picture's thumbnail. A null or empty result leaves the cover as inflated.
                ArrayList<Picture> pics=	(ArrayList<Picture>) JSONHelper.jsonToList(info_url, Picture.class);
                if (pics!=null&&pics.size()>0){
                    String t_url=pics.get(0).getT_url();
                    // The image address is the UserCtl base path, then t_url, then the "@!body"
                    // suffix. The cast requires the adapter to be built with a BaseActivity.
                    if (ValidateHelper.isNotEmptyString(t_url)){
                        ((BaseActivity) context).loadImage(cover,
                                UserCtl.getUrlPath() + t_url + "@!body", false);
                    }
                }
            }

        }
    }

}
