/*
 * Binds SupplyModel listings to rich rows showing poster info, goods name, quantity, price, time,
 * address, selling point, a spec summary and an image grid. The sellType string given to the
 * constructor ("sellall", "selluser" or "sellcollect") picks the bottom area: the public
 * like/comment bar, the owner's share/comment/edit/delete bar, or the collection layout. Every tap
 * is forwarded to the AllListClickListener with the row position and its SupplyModel, so the
 * caller does the real work. Each bind first resets the shared visibilities so a recycled row does
 * not carry over the last listing's layout.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class SupplyAdapter extends DataListAdapter {

    private BaseActivity activity;
    List<SupplyModel> supplyList;
    /**
     * Compared with equals on every bind, so sellType must not be null.
     */
    String sellType;
    ListView listView;
    /**
     * Receives every tap from a row: ClickHead, CommentData, AgreeData, ShareData, UpdateData and
     * DeleteData.
     */
    AllListClickListener clickListener;

    public SupplyAdapter(BaseActivity activity, List<SupplyModel> list , String sellType ,
                         ListView listView , AllListClickListener clickListener) {
        super(list);
        this.activity = activity;
        this.supplyList = list;
        this.sellType = sellType;
        this.listView = listView;
        this.clickListener = clickListener;
    }

    CollectModel collectModel = null;
    /**
     * This holder is a field that is reassigned on each getItemView call, so it refers only to the
     * row currently being bound. The click listeners capture position and supply, not this field.
     */
    SupplyViewHolder holder = null;

    User user = null;
    Picture picture = null;

    ArrayList<Picture> pictures = null;
    /**
     * Both flags are set back to false at the start of each bind that has a supply. liked becomes
     * true only when getHasClickLike() returns 1.
     */
    boolean pending = false;
    boolean liked = false;

    @Override
    public View getItemView(final int position, View view, ViewGroup parent) {

        // supply is final so that the anonymous listeners below can capture this row's listing.
        final SupplyModel supply = (SupplyModel) getItem(position);
        if (view == null) {
            // On first inflation, every child view is looked up once and stored in the holder.
            // Later binds take the holder back from the tag.
            holder = new SupplyViewHolder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.item_providet, null);

            holder.userInfoTop = (LinearLayout) view.findViewById(R.id.ll_user_info_top);
            //用户信息
            holder.headImage = (SimpleDraweeView) view
                    .findViewById(R.id.iv_provide_user_item_head);
            holder.nameText = (TextView) view
                    .findViewById(R.id.tv_provide_user_item_name);
            holder.companyText = (TextView) view
                    .findViewById(R.id.tv_provide_user_item_company);
            holder.tagIcon = (ImageView) view
                    .findViewById(R.id.iv_provide_item_bq);
            holder.sexIcon = (ImageView) view
                    .findViewById(R.id.iv_provide_user_item_sex);
            holder.typeIcon = (ImageView) view
                    .findViewById(R.id.iv_provide_user_item_type);
            holder.industryIcon = (ImageView) view
                    .findViewById(R.id.iv_provide_user_item_industry);


            //供求信息 - 供应类型
            holder.goodsNameText = (TextView) view
                    .findViewById(R.id.tv_content_goodsname);
            holder.numText = (TextView) view
                    .findViewById(R.id.tv_content_num);
            holder.priceText = (TextView) view
                    .findViewById(R.id.tv_content_price);
            holder.timeText = (TextView) view
                    .findViewById(R.id.tv_include_pro_time);
            holder.addressText = (TextView) view
                    .findViewById(R.id.tv_include_pro_address);
            holder.diameterText = (TextView) view
                    .findViewById(R.id.tv_diameter_text);
            holder.heightText = (TextView) view
                    .findViewById(R.id.tv_height_text);
            holder.crownText = (TextView) view
                    .findViewById(R.id.tv_crown_text);
            holder.fzdText = (TextView) view
                    .findViewById(R.id.tv_fzd_text);

            holder.diameterLayout = (LinearLayout) view
                    .findViewById(R.id.rl_diameter);
            holder.heightLayout = (LinearLayout) view
                    .findViewById(R.id.rl_height);
            holder.crownLayout = (LinearLayout) view
                    .findViewById(R.id.rl_crown);
            holder.fzdLayout = (LinearLayout) view
                    .findViewById(R.id.rl_fzd);

            holder.imageGrid  = (NineGridLayout) view
                    .findViewById(R.id.gv_post_content_image);
            holder.text1 = (TextView) view
                    .findViewById(R.id.tv_text1);
            holder.text2 = (TextView) view
                    .findViewById(R.id.tv_text2);


            holder.descriptionLayout = (LinearLayout) view
                    .findViewById(R.id.ll_include_pro_description);
            holder.descriptionContainer = (LinearLayout) view
                    .findViewById(R.id.rl_include_pro_des);
            holder.addressLayout = (LinearLayout) view
                    .findViewById(R.id.rl_include_pro_address);
            holder.descriptionText = (TextView) view
                    .findViewById(R.id.tv_pro_content_description);
            holder.sourceAddressText = (TextView) view
                    .findViewById(R.id.tv_pro_content_address);
            holder.contentDescriptionText = (TextView) view
                    .findViewById(R.id.tv_include_pro_content_descripition);

            holder.buyDescriptionLayout = (LinearLayout) view
                    .findViewById(R.id.ll_include_buy_description);
            holder.buyDescriptionContainer = (LinearLayout) view
                    .findViewById(R.id.rl_include_buy_des);
            holder.buyAddressLayout = (LinearLayout) view
                    .findViewById(R.id.rl_include_buy_address);
            holder.buyUseAddressLayout = (LinearLayout) view
                    .findViewById(R.id.rl_include_buy_useaddress);
            holder.buyDescriptionText = (TextView) view
                    .findViewById(R.id.tv_buy_content_descrition);
            holder.buyAddressText = (TextView) view
                    .findViewById(R.id.tv_buy_content_address);
            holder.buyUseAddressText = (TextView) view
                    .findViewById(R.id.tv_buy_content_useaddress);

            holder.buyOtherLayout = (LinearLayout) view
                    .findViewById(R.id.ll_include_buy_other);



                // These views make up the public bottom bar: comment, like and post time.
                holder.otherListBottom = (LinearLayout) view
                        .findViewById(R.id.ll_other_pro_list_bottom);
                holder.commentText = (TextView) view
                        .findViewById(R.id.cb_provide_item_comment);
                holder.agreeCheckBox = (CheckBox) view
                        .findViewById(R.id.cb_provide_item_agree);
                holder.agreeLayout = (LinearLayout) view
                        .findViewById(R.id.rl_pro_agree);
                holder.agreeCountText = (TextView) view
                        .findViewById(R.id.tv_pro_agree_count);
                holder.agreeIcon = (ImageView) view
                        .findViewById(R.id.iv_pro_agree);

                holder.postTimeText = (TextView) view
                        .findViewById(R.id.tv_provide_item_time);


            // These views make up the owner-only bottom bar shown in "selluser" mode for the
            // signed-in user's own posts.
            holder.selfBottomLayout = (LinearLayout) view
                    .findViewById(R.id.ll_self_pro_list_bottom_layout);
            holder.shareLayout =  (LinearLayout) view
                    .findViewById(R.id.rl_include_self_list_bottom_share);
            holder.selfCommentLayout =  (LinearLayout) view
                    .findViewById(R.id.rl_include_self_list_bottom_comment);
            holder.editLayout =  (LinearLayout) view
                    .findViewById(R.id.rl_include_self_list_bottom_edit);
            holder.deleteLayout =  (LinearLayout) view
                    .findViewById(R.id.rl_include_self_list_bottom_delete);

            // This layout is shown only in "sellcollect" mode.
            holder.checkLayout = (LinearLayout) view
                    .findViewById(R.id.rl_user_check_layout);
            holder.collectTimeText = (TextView) view
                    .findViewById(R.id.tv_include_collect_time);
            holder.collectCancelText = (TextView) view
                    .findViewById(R.id.tv_include_collect_cancel);

            view.setTag(holder);
        } else {
            holder = (SupplyViewHolder) view.getTag();
        }

        // If the supply is null, the view is returned unbound.
        if (supply != null) {


            //供给广场- 采购 默认显示
            holder.descriptionLayout.setVisibility(View.VISIBLE);
            holder.buyDescriptionLayout.setVisibility(View.GONE);
            holder.buyOtherLayout.setVisibility(View.GONE);

            holder.checkLayout.setVisibility(View.GONE);
            holder.selfBottomLayout.setVisibility(View.GONE);
            pending = false;
            liked = false;

            //用户信息
            if (null != supply.getUserChildrenInfo()){
                user = new User();
                // From here on, user holds the poster's info for the rest of the bind.
                user = supply.getUserChildrenInfo();

                // In "sellall" mode the public bar is shown. In "selluser" mode the poster header
                // is hidden, and the poster's id is compared with the signed-in user's id: a match
                // swaps the public bar for the owner bar. In "sellcollect" mode the public bar is
                // replaced by the collection layout.
                if (sellType.equals("sellall")){
                    holder.otherListBottom.setVisibility(View.VISIBLE);
                }else if (sellType.equals("selluser")){
                    holder.userInfoTop.setVisibility(View.GONE);
                    if(user.getUser_id() == UserCtl.getInstance().getUserId()){
                        holder.otherListBottom.setVisibility(View.GONE);
                        holder.selfBottomLayout.setVisibility(View.VISIBLE);
                    }else {
                        holder.otherListBottom.setVisibility(View.VISIBLE);
                    }

                }else if (sellType.equals("sellcollect")){
                    holder.otherListBottom.setVisibility(View.GONE);
                    holder.checkLayout.setVisibility(View.VISIBLE);

                }


                // Empty or missing names fall back to "" so that the recycled TextView is always
                // overwritten.
                String nickname = "";
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    nickname = user.getNickname() ;
                }
                holder.nameText.setText(nickname);

                String company_name = "";
                if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
                    company_name = user.getCompany_name();
                }
                holder.companyText.setText(company_name);



                String heed_image_url  = user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(heed_image_url)) {
                    // A tap on the avatar passes the raw stored image path, not the full URL built
                    // here, to ClickHead along with the position.
                    activity.loadImage(holder.headImage, UserCtl.getUrlPath() + heed_image_url + "@!header", true);

                    holder.headImage.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            clickListener.ClickHead(position,
                                    supply.getUserChildrenInfo().getHeed_image_url());
                        }
                    });
                } else {
                    // With no avatar, the tap listener is removed and the default head drawable
                    // replaces any recycled image.
                    holder.headImage.setOnClickListener(null);
                    holder.headImage.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_defaul_user_head));
                }

                // The sex value is turned into text. Only "2" selects the girl drawable; any other
                // value, including 0, selects the boy drawable.
                String sex =  user.getSexy() + "";
                if (sex.equals("2")) {
                    holder.sexIcon.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_square_sex_girl_selected));
                } else {
                    holder.sexIcon.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_square_sex_boy_selected));
                }

                //跟行业的判断
                int i_type_id = user.getI_type_id();
                // In both branches the industry icon ends up GONE. A nonzero id only updates the
                // image resource from YocavaHelper.getIndustryImage.
                if (i_type_id == 0) {
                    holder.industryIcon.setVisibility(View.GONE);

                } else {
                    holder.industryIcon.setVisibility(View.GONE);
                    holder.industryIcon.setImageResource(YocavaHelper.getIndustryImage(i_type_id));
                }

                // As with the industry icon, the tag icon is GONE for every key. Keys other than 0
                // and 1 only set its image from YocavaHelper.getPersonCard.
                int identity_key = user.getIdentity_key();
                if (identity_key == 1 || identity_key == 0) {
                    holder.tagIcon.setVisibility(View.GONE);
                } else {
                    holder.tagIcon.setVisibility(View.GONE);
                    holder.tagIcon.setImageResource(YocavaHelper.getPersonCard(identity_key));
                }

                //个人详细信息跳转
                holder.userInfoTop.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MethordUtil.isNetworkConnected(activity)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("toperson", supply.getUserChildrenInfo());
                            activity.startActivityByClass(PersonActivity.class, bundle);
                        } else {
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });
            } else {
                // With no poster info, the name, company and avatar are cleared and both listeners
                // are removed. This stops a recycled row from showing or opening the previous
                // poster.
                holder.nameText.setText("");
                holder.companyText.setText("");
                holder.headImage.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.ic_defaul_user_head));
                holder.userInfoTop.setOnClickListener(null);
                holder.headImage.setOnClickListener(null);
            }



            //供应文件信息
            //供应标签
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_tag));

            String goodsName = "";
            if (!ValidateHelper.isEmptyString(supply.getVarieties())) {
                goodsName = supply.getVarieties();
            }
            holder.goodsNameText.setText(goodsName);
            // The quantity is wrapped in parentheses and the price is prefixed with "￥". For
            // example, a number of 100 shows "(100)".
            holder.numText.setText("("+ supply.getNumber() +")");
            holder.priceText.setText("￥"+ supply.getUnit_price());

            String time =  "";
            // The upload time is formatted through YocavaHelper.stringToDate. An empty time leaves
            // the text as "".
            if (ValidateHelper.isNotEmptyString(supply.getUploadtime())) {
                time = YocavaHelper.stringToDate(supply.getUploadtime());
            }
            holder.timeText.setText(time);
            
            // The address line is shown only when an address exists. Otherwise it is hidden rather
            // than left blank.
            if (ValidateHelper.isNotEmptyString(supply.getAddress())){
                String addressString = supply.getAddress();
                holder.addressText.setVisibility(View.VISIBLE);
                holder.addressText.setText(addressString);
            }else {
                holder.addressText.setVisibility(View.GONE);
            }

            // The selling-point block and the seedling-source block below each collapse when their
            // field is empty.
            if (!ValidateHelper.isEmptyString(supply.getSelling_point())){
                holder.descriptionContainer.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(supply.getSelling_point());
            }else {
                holder.descriptionContainer.setVisibility(View.GONE);
            }

            if (!ValidateHelper.isEmptyString(supply.getSeedling_source_address())){
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.sourceAddressText.setText(supply.getSeedling_source_address());
            }else {
                holder.addressLayout.setVisibility(View.GONE);
            }

            // The spec summary is built twice, once to test it and once to show it. It is empty
            // only when every measurement is zero, and then the line is hidden.
            if(ValidateHelper.isNotEmptyString(buildSpecDescription(supply))){
                holder.contentDescriptionText.setVisibility(View.VISIBLE);
                holder.contentDescriptionText.setText(buildSpecDescription(supply));
            }else {
                holder.contentDescriptionText.setVisibility(View.GONE);
            }
            String supply_url = supply.getSupply_url();
            if(ValidateHelper.isNotEmptyString(supply_url)){

                // supply_url is parsed as a JSON list of Picture. The grid is shown only when
                // parsing gives at least one picture; a null result or an empty list hides it.
                ArrayList<Picture> image_cloudList = (ArrayList<Picture>) JSONHelper
                        .jsonToList(supply_url, Picture.class);

                if (null != image_cloudList && image_cloudList.size() > 0){
                    holder.imageGrid.setVisibility(View.VISIBLE);

                    holder.imageGrid.setmImageUrlList(image_cloudList);
                } else {
                    holder.imageGrid.setVisibility(View.GONE);
                }

            }else {
                holder.imageGrid.setVisibility(View.GONE);
            }





            // The bottom bar shows the same formatted upload time as the time line above.
            String postTime = "";
            if (ValidateHelper.isNotEmptyString(supply.getUploadtime())) {
                postTime = YocavaHelper.stringToDate(supply.getUploadtime());
            }
            holder.postTimeText.setText(postTime);

            // The like count is always shown as a number, even 0. The icon switches to the
            // selected drawable only when getHasClickLike() returns 1.
            int clickLikeTotal = supply.getClickLikeTotal();
            holder.agreeCountText.setText(clickLikeTotal + "");
            if (supply.getHasClickLike() == 1) {
                liked = true;
                holder.agreeIcon
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
            } else {
                holder.agreeIcon
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
            }

            int commentTotal = supply.getCommentTotal();
            // A zero comment count shows a fixed text label instead of "0".
            if (commentTotal == 0) {
                holder.commentText.setText("留言");
            } else {
                holder.commentText.setText(commentTotal + "");
            }

            // A comment tap from the public bar calls CommentData with false. The owner bar's
            // comment button below passes true, so the caller can tell the two apart.
            holder.commentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.CommentData(position, supply, false);
                }
            });
            // A tap on the like area only forwards the position and the supply. The count and icon
            // change only after the caller updates the model and the row is bound again.
            holder.agreeLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickListener.AgreeData(position, supply);
                }
            });


            // The share, comment, edit and delete listeners are set on every bind, even when the
            // owner bar is hidden, so each one always targets this row's supply.
            holder.shareLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickListener.ShareData(position, supply);
                }
            });
            holder.selfCommentLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickListener.CommentData(position, supply, true);
                }
            });
            holder.editLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.UpdateData(position, supply);
                }
            });
            holder.deleteLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.DeleteData(position, supply);
                }
            });
        }
        return view;
    }






    /**
     * Builds the "#..." spec line from the rod diameter, the crown width range, the height range
     * and the branch point. A field whose text form is "0.0" is treated as unset. For example, rod
     * 0.0, crown 50.0 to 80.0, height 200.0 to 0.0 and branch 0.0 give "#冠幅50.0-80.0cm
     * #高度200.0cm   ".
     */
    private String buildSpecDescription(SupplyModel supply){
        String rodStr = supply.getRod_diameter()+ "";
        String rodResult = "";
        // The zero test compares the value's text with "0.0" rather than comparing numbers.
        if (rodStr.equals("0.0")){
            rodResult = "";
        }else {
            rodResult = "#杆径" + supply.getRod_diameter() + "cm   ";
        }

        String crown1Str = supply.getCrown_width_s() + "";
        String crown2Str = supply.getCrown_width_e() + "";
        String crownResult = "";
        // The two crown ends are checked together. If both are zero, nothing is shown; if one is
        // set, that value is shown alone; if both are set, they are shown as "start-end". For
        // example, 0.0 and 60.0 give "#冠幅60.0cm   ".
        if (crown1Str.equals("0.0") && crown2Str.equals("0.0")){
            crownResult = "";
        }else if (!crown1Str.equals("0.0") && crown2Str.equals("0.0")){
            crownResult = "#冠幅" + supply.getCrown_width_s() + "cm   ";
        }else if (crown1Str.equals("0.0")  && !crown2Str.equals("0.0")){
            crownResult = "#冠幅" + supply.getCrown_width_e() + "cm   ";
        }else if (!crown1Str.equals("0.0")  && !crown2Str.equals("0.0")){
            crownResult = "#冠幅" + supply.getCrown_width_s() + "-" +String.valueOf(supply.getCrown_width_e()) + "cm   ";
        }


        String height1Str = supply.getHeight_s() + "";
        String height2Str = supply.getHeight_e() + "";
        String heightResult = "";
        // Height follows the same four cases as crown width.
        if (height1Str.equals("0.0") && height2Str.equals("0.0")){
            heightResult = "";
        }else if (!height1Str.equals("0.0") && height2Str.equals("0.0")){
            heightResult = "#高度" + supply.getHeight_s() + "cm   ";
        }else if (height1Str.equals("0.0")  && !height2Str.equals("0.0")){
            heightResult = "#高度" + supply.getHeight_e() + "cm   ";
        }else if (!height1Str.equals("0.0")  && !height2Str.equals("0.0")){
            heightResult = "#高度" + supply.getHeight_s() + "-" +String.valueOf(supply.getHeight_e()) + "cm  ";
        }

        String fzdStr = supply.getBranch_point() + "";
        String fzdResult = "";
        // The branch point comes last in the summary, so it has no trailing spaces.
        if (fzdStr.equals("0.0")){
            fzdResult = "";
        }else {
            fzdResult = "#分枝点" + supply.getBranch_point() + "cm";
        }

        // If every part is empty, the result is "", which is what hides the spec line in
        // getItemView.
        return rodResult + crownResult + heightResult + fzdResult;
    }



    /**
     * Holds every child view looked up on first inflation, grouped as poster header, supply body,
     * buy-side blocks, public bar, owner bar and collection layout.
     */
    private static class SupplyViewHolder {

        LinearLayout userInfoTop;
        SimpleDraweeView headImage;
        TextView nameText;
        TextView companyText;
        ImageView tagIcon;
        ImageView sexIcon , typeIcon , industryIcon;

        //供应类型
        TextView goodsNameText;
        TextView numText, priceText;
        TextView timeText,addressText;
        TextView diameterText,heightText,crownText,fzdText;
        LinearLayout diameterLayout, heightLayout, crownLayout, fzdLayout;
        NineGridLayout imageGrid;

        TextView text1, text2;
        LinearLayout descriptionLayout, descriptionContainer , addressLayout;
        TextView descriptionText;
        TextView sourceAddressText;
        TextView contentDescriptionText;

        LinearLayout buyDescriptionLayout, buyDescriptionContainer,
                buyAddressLayout, buyUseAddressLayout;
        TextView buyDescriptionText;
        TextView buyAddressText;
        TextView buyUseAddressText;

        LinearLayout buyOtherLayout;

        //底部
        LinearLayout otherListBottom;
        TextView commentText;
        CheckBox agreeCheckBox;
        TextView postTimeText;
        LinearLayout agreeLayout;
        ImageView agreeIcon;
        TextView agreeCountText;

        //自己的供求信息
        LinearLayout selfBottomLayout;
        LinearLayout shareLayout, selfCommentLayout,
                editLayout, deleteLayout;

        //我的收藏
        LinearLayout checkLayout;
        TextView collectTimeText, collectCancelText;

    }


}
