/*
 * Fills each row of a company list with the company's name, star rating, two summary lines, a
 * cover picture and a logo, and opens the company's detail screen when the row's card is tapped.
 * getItemView inflates a row once, lets a private view holder look up and size its views, and
 * keeps that holder in the row's tag so a recycled row is only rebound. The holder's bind reads
 * every shown value from the CompanyModel at that position. The context given to the constructor
 * is cast to Activity and to BaseActivity, so it must be a BaseActivity.
 */
package com.widget.miaotu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.QualifyModel;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class CompanyCloudAdapter extends DataListAdapter {

    private Context context;
    /**
     * Cover width divided by cover height; a cover 1080 pixels wide gets a height of (int)(1080 /
     * 2.147929) = 502.
     */
    private float aspectRatio = 2.147929f;//宽、高的比

    public CompanyCloudAdapter(Context context, List datas){
        super(datas);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings its holder back through the tag, so findViewById and the cover
        // sizing run only once per inflated row.
        CompanyViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new CompanyViewHolder();
            convertView = View.inflate(context, R.layout.graden_cloud_item_layout, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (CompanyViewHolder) convertView.getTag();
        }
        final CompanyModel companyModel = (CompanyModel)getItem(position);
            if(companyModel != null){
                viewHolder.bind(companyModel,position);
            }
        return convertView;
    }

    /**
     * Caches one row's views; bindViews runs once per inflated row and bind runs on every
     * getItemView call with a non-null model.
     */
    private class CompanyViewHolder{
        private SimpleDraweeView coverImage, logoImage;
        private TextView nameText, descText1, descText2;
        private RatingBar ratingBar;
        private CardView cardView;
        private void bindViews(View convertView){
            coverImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
            logoImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_cp_logo);
            ratingBar = (RatingBar)convertView.findViewById(R.id.rb_cp);
            nameText = (TextView)convertView.findViewById(R.id.tv_cp_name);
            descText1 = (TextView)convertView.findViewById(R.id.tv_cp_dsc1);
            descText2 = (TextView)convertView.findViewById(R.id.tv_cp_dsc2);
            cardView = (CardView)convertView.findViewById(R.id.company_list_item_cardview);
            //设置图片的大小
            int width = MethordUtil.getScreenWidthPixels((Activity) context) - MethordUtil.dp2px(context,6f * 2);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width,(int)(width/aspectRatio));
            coverImage.setLayoutParams(imageParams);

        }
        public void bind(final CompanyModel companyModel,final int position){
            //名字
            nameText.setText(companyModel.getCompany_name());
            //星级
            ratingBar.setRating(companyModel.getLevel());
            String staff = "";
            String i_name = "";
            String n_name = "";
            // Joins industry, nature and staff size, leaving out empty parts; industry "A", an
            // empty nature and staff "50" give "A | 50".
            i_name = ValidateHelper.isNotEmptyString(companyModel.getI_name()) ? companyModel.getI_name() : "";
            n_name = ValidateHelper.isNotEmptyString(companyModel.getNature_name()) ? " | " + companyModel.getNature_name() : "";
            staff = ValidateHelper.isNotEmptyString(companyModel.getStaff_size()) ? " | " + companyModel.getStaff_size() : "";
            descText1.setText(i_name + n_name + staff);
            String quailStr = "";
            List<QualifyModel> quailfList = companyModel.getQualify_list();
            if(quailfList != null){
                // Each non-null qualification name is followed by " | " and the company label
                // comes last, so names X and Y with label L give "X | Y | L".
                for(int i = 0 ; i < quailfList.size(); i++){
                    quailStr = quailfList.get(i).getQuali_name() != null ? quailStr + quailfList.get(i).getQuali_name() + " | " : quailStr;
                }
            }

            quailStr += companyModel.getCompany_label() != null ? companyModel.getCompany_label() : "";
            descText2.setText(quailStr);
            // company_image holds a JSON list of pictures; only the first picture's t_url is
            // shown, prefixed with the server path, and an empty string, an empty list or an empty
            // path each fall back to the default cover.
            String companyImages = companyModel.getCompany_image();
            if(ValidateHelper.isNotEmptyString(companyImages)){
                ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(companyImages,Picture.class);
                if(pictures != null && pictures.size() > 0){
                    String path = pictures.get(0).getT_url();
                    if (ValidateHelper.isNotEmptyString(path)) {
                        BaseActivity baseActivity = (BaseActivity) context;//封面图片
                        baseActivity.loadImage(coverImage, UserCtl.getUrlPath() + path, false);
                    } else {
                        UIHelpUtil.setCompanyDefaultImageView(context,coverImage);
                    }
                }else{
                    UIHelpUtil.setCompanyDefaultImageView(context,coverImage);
                }
            }else{
                UIHelpUtil.setCompanyDefaultImageView(context,coverImage);
            }
            //公司logo
            String icon = companyModel.getLogo();

            // Logo paths that already start with http are used as given; any other path gets the
            // server path in front.
            if (ValidateHelper.isNotEmptyString(icon)) {
                if (!icon.startsWith("http"))
                    icon = UserCtl.getUrlPath() + icon;
                BaseActivity activity = (BaseActivity) context;
                activity.loadImage(logoImage, icon, true);
            } else {
                // With no logo the default drawable is set directly, so a recycled row does not
                // keep another company's logo.
                logoImage.setImageDrawable(((BaseActivity)context).getResources().getDrawable(R.drawable.ic_logo_default));
            }
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(companyModel != null){
                        // The detail screen receives the model as a Serializable under
                        // "toprocontent" and the row position under "index", and is started for a
                        // result so the outcome comes back to the activity this adapter was built
                        // with.
                        Intent intent = new Intent(context,CompanyCloudContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("toprocontent", companyModel);
                        intent.putExtra("index",position);
                        intent.putExtras(bundle);
                        ((Activity)context).startActivityForResult(intent, 136);
                    }
                }
            });
        }
    }
}
