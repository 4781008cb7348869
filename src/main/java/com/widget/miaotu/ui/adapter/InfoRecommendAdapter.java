/*
 * Lists recommended information items in a RecyclerView and opens the matching detail screen when
 * a row is tapped. refresh fills the title, source, date and view count. It shows a play icon when
 * img_type is 4 and takes the cover from the first picture in the JSON held in info_url. onClick
 * reads the same list by the stored position: img_type 3 opens InfoImagesContentActivity with only
 * the info id, and any other type opens InformationContentActivity1 with the id and the whole
 * model.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationContentActivity1;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoRecommendAdapter extends RecyclerView.Adapter<InfoRecommendAdapter.RcViewHolder> {
    private ArrayList<InformationModel> informationModels = new ArrayList<>();
    private Context mContext;

    public InfoRecommendAdapter(Context context, ArrayList<InformationModel> informationModels) {
        mContext = context;
        this.informationModels = informationModels;
    }

    /**
     * Replaces the list reference and redraws every row; the holders read from the new list on
     * their next bind or tap.
     */
    public void notify(ArrayList<InformationModel> informationModels) {
        this.informationModels = informationModels;
        notifyDataSetChanged();
    }


    @Override
    public RcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RcViewHolder holder = new RcViewHolder(View.inflate(mContext, R.layout.information_item_type_1_layout, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RcViewHolder holder, int position) {
        // Only the position is passed in; the holder looks the item up in informationModels itself
        // and keeps the index for onClick.
        holder.refresh(position);
    }

    @Override
    public int getItemCount() {
        return informationModels.size();
    }

    public class RcViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView cover;
        private TextView tv_title, tv_type, tv_time, tv_seenum;
        private TextView ivType;
        private ImageView iv_play;
        /**
         * Set on each bind; onClick reads informationModels at this index, so it always refers to
         * the list as it is at tap time.
         */
        private int position;

        public RcViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_seenum = (TextView) itemView.findViewById(R.id.tv_seenum);
            ivType = (TextView) itemView.findViewById(R.id.tv_type_img);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            // The type label is hidden once, when the holder is created, and refresh does not show
            // it again.
            ivType.setVisibility(View.GONE);
            itemView.setOnClickListener(this);

        }

        public void refresh(int pos) {
            this.position = pos;
            InformationModel informationModel = informationModels.get(pos);

            if (null != informationModel) {
                // img_type 4 shows the play icon; every other value hides it, which resets
                // recycled rows.
                if (informationModel.getImg_type() == 4) {
                    iv_play.setVisibility(View.VISIBLE);
                } else {
                    iv_play.setVisibility(View.GONE);
                }

                tv_title.setText(informationModel.getInfo_title());
                tv_type.setText(informationModel.getInfo_from());
                tv_time.setText(YocavaHelper.stringToInfoDate(informationModel.getUploadtime()));
                tv_seenum.setText(informationModel.getView_Total() + "");
                // The old cover is cleared first, so a recycled row never keeps the previous
                // item's image when the new item has no usable picture.
                cover.setImageURI((Uri) null);
                String jsons = informationModel.getInfo_url();
                if (ValidateHelper.isNotEmptyString(jsons)) {
                    // info_url holds a JSON list of Picture objects, and only the first one is
                    // used. For example, a list of three pictures gives the URL base path, then
                    // the t_url of index 0, then "@!body".
                    ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(jsons, Picture.class);
                    if (pictures != null && pictures.size() > 0) {
                        String url = pictures.get(0).getT_url();
                        if (ValidateHelper.isNotEmptyString(url)) {
                            ((BaseActivity) mContext).loadImage(cover, UserCtl.getUrlPath() + url + "@!body",false);
                        }
                    }
                }
            }
        }


        @Override
        public void onClick(View v) {
            // Type 3 opens the image gallery screen, which receives only "infoid".
            if (informationModels.get(position).getImg_type()==3){
                Intent intent = new Intent(mContext, InfoImagesContentActivity.class);
                intent.putExtra("infoid",informationModels.get(position).getInfo_id());
                mContext.startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, InformationContentActivity1.class);
                Bundle bundle = new Bundle();
                // The model travels in the bundle under "toprocontent". It must implement
                // Serializable, or this cast throws a ClassCastException.
                bundle.putSerializable("toprocontent", (Serializable) informationModels.get(position));
                intent.putExtra("infoid",informationModels.get
                        (position).getInfo_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }
}
