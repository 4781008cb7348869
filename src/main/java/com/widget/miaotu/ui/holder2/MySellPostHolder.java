/*
 * Binds one supply listing into a list row: the signed-in user's avatar and nickname, the upload
 * time, a "【供应】" title with the variety, a spec line and an optional picture grid. The constructor
 * looks up each child view once. setData runs on every bind and sets each view's content or
 * visibility, so a recycled row keeps nothing from its previous item. Tapping the row opens
 * ProductDetailsActivity for result, so the hosting activity gets the outcome together with the
 * row index.
 */
package com.widget.miaotu.ui.holder2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;

public class MySellPostHolder extends RecyclerView.ViewHolder{
    public View rootView;
    private TextView tvName,tvTime,tvGoodsname,tvDesc;
    private SimpleDraweeView svPhoto;
    private NineGridLayout gridView;
    private Intent intent;
    BaseActivity mContext;
    public MySellPostHolder(View rootView,BaseActivity context) {
        super(rootView);
        mContext=context;
        this.rootView=rootView;
        svPhoto=(SimpleDraweeView) rootView.findViewById(R.id.iv_item_post_product_head);
        tvName=(TextView)rootView.findViewById(R.id.tv_item_post_product_name);
        tvTime=(TextView)rootView.findViewById(R.id.tv_item_post_product_time);
        tvGoodsname=(TextView)rootView.findViewById(R.id.tv_item_post_product_goodsname);
        tvDesc=(TextView)rootView.findViewById(R.id.tv_item_post_product_desc);
        gridView=(NineGridLayout)rootView.findViewById(R.id.gv_item_post_product_image);

    }

    /**
     * The click listener set here captures position, so the index sent to the detail screen is the
     * one passed at this bind.
     */
    public void setData(final SupplyModel model, final int position){
        String strGoodName = "【供应】" + " " + model.getVarieties();
        String strDesc="";
        tvGoodsname.setText(strGoodName);
        // The avatar comes from the logged-in user held by UserCtl, not from the model. With no
        // image name, the bundled default head drawable is shown.
        if(ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())) {
            // The URL is UserCtl's base path, then the image name, then the "@!header" suffix.
            mContext.loadImage(svPhoto, UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage() + "@!header", true);
        }else{
            svPhoto.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
        }
        tvName.setText(UserCtl.getInstance().getUserNickname());
        tvTime.setText(YocavaHelper.stringToDate(model.getUploadtime()));
        // Quantity is always included. Each other spec is appended only when set, and every part
        // ends in spaces so the parts sit apart on one line.
        String strhu = "#数量" + model.getNumber() + "株   ";
        String strJing = model.getRod_diameter()+"";
        // A numeric value that prints as "0.0" counts as not filled in, so the rod diameter part
        // is dropped.
        if (strJing.equals("0.0")) {
            strJing = "";
        } else {
            strJing = "#杆径" + model.getRod_diameter() + "cm   ";
        }
        String strFu = "";
        String strFuStart = model.getCrown_width_s()+"";
        String strFuEnd = model.getCrown_width_e()+"";
        // Picks one of four forms from which ends are set. Start 30.0 with end 0.0 gives
        // "#冠幅30.0cm   ", start 30.0 with end 50.0 gives "#冠幅30.0-50.0cm   ", and both zero gives
        // nothing.
        if (strFuStart.equals("0.0") && strFuEnd.equals("0.0")) {
            strFu = "";
        } else if (!strFuStart.equals("0.0") && strFuEnd.equals("0.0")) {
            strFu = "#冠幅" + model.getCrown_width_s() + "cm   ";
        } else if (strFuStart.equals("0.0") && !strFuEnd.equals("0.0")) {
            strFu = "#冠幅" + model.getCrown_width_e() + "cm   ";
        } else if (!strFuStart.equals("0.0") && !strFuEnd.equals("0.0")) {
            strFu = "#冠幅" + model.getCrown_width_s() + "-" + model.getCrown_width_e() + "cm   ";
        }
        String strHeight = "";
        String strHeightStart = model.getHeight_s()+"";
        String strHeightEnd = model.getHeight_e()+"";
        // Height uses the same four-way choice, showing one value when only one end is set and a
        // range when both are.
        if (strHeightStart.equals("0.0") && strHeightEnd.equals("0.0")) {
            strHeight = "";
        } else if (!strHeightStart.equals("0.0") && strHeightEnd.equals("0.0")) {
            strHeight = "#高度" + model.getHeight_s() + "cm   ";
        } else if (strHeightStart.equals("0.0") && !strHeightEnd.equals("0.0")) {
            strHeight = "#高度" + model.getHeight_e() + "cm   ";
        } else if (!strHeightStart.equals("0.0") && !strHeightEnd.equals("0.0")) {
            strHeight = "#高度" + model.getHeight_s() + "-" + model.getHeight_e() + "cm  ";
        }
        String strBranchPoint=model.getBranch_point()+"";
        if (strBranchPoint.equals("0.0")) {
            strBranchPoint = "";
        } else {
            strBranchPoint = "#分枝点" + model.getBranch_point() + "cm";
        }
        // Example: 100 plants with only rod diameter 8.0 set yields "#数量100株   #杆径8.0cm   ".
        strDesc=strhu+strJing+strFu+strHeight+strBranchPoint;
        tvDesc.setText(strDesc);
        String strPicture=model.getSupply_url();
        // supply_url holds a JSON array of Picture. The grid is shown only when it parses to a
        // non-empty list, and is hidden for an empty string, a null result or an empty list.
        if(ValidateHelper.isNotEmptyString(strPicture)){
            ArrayList<Picture> arrPicture=(ArrayList<Picture>)JSONHelper.jsonToList(strPicture,Picture.class);
            if(arrPicture!=null&&arrPicture.size()>0) {
                gridView.setVisibility(View.VISIBLE);
                gridView.setmImageUrlList(arrPicture);
            }else{
                gridView.setVisibility(View.GONE);
            }
        }else{
            gridView.setVisibility(View.GONE);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(mContext, ProductDetailsActivity.class);
                Bundle bundle=new Bundle();
                if(model!=null){
                    // The detail screen receives the item type, the person_sell flag, the row
                    // index and the supply id. Request code 110 lets the host activity tell this
                    // result apart in its result handler.
                    intent.putExtra("pro_type","sell");
                    intent.putExtra("person_sell",1);
                    intent.putExtra("index",position);
                    intent.putExtra("product_id", model.getSupply_id());
                    mContext.startActivityForResult(intent,110);
                }
            }
        });
    }

}
