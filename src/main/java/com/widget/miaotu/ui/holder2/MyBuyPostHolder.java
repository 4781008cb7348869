/*
 * Binds one purchase-request post into a list row. The header's avatar and nickname come from the
 * signed-in user held by UserCtl, not from the post. The post itself supplies the prefixed variety
 * title, the upload time, a spec line, and a picture grid. The constructor caches the views once.
 * setData runs on every bind, rewrites every view, and re-registers the row click with that bind's
 * model and position.
 */
package com.widget.miaotu.ui.holder2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;

public class MyBuyPostHolder extends RecyclerView.ViewHolder {
    BaseActivity mContext;
    public View rootView;
    private SimpleDraweeView svPhoto;
    private TextView tvName, tvTime, tvGoodsname, tvDesc;
    private NineGridLayout gridView;
    /**
     * Overwritten on every click, so it only ever holds the intent of the most recent tap.
     */
    private Intent intent;

    public MyBuyPostHolder(View itemView, BaseActivity context) {
        super(itemView);
        mContext = context;
        rootView = itemView;
        svPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_post_product_head);
        tvName = (TextView) itemView.findViewById(R.id.tv_item_post_product_name);
        tvTime = (TextView) itemView.findViewById(R.id.tv_item_post_product_time);
        tvGoodsname = (TextView) itemView.findViewById(R.id.tv_item_post_product_goodsname);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_item_post_product_desc);
        gridView = (NineGridLayout) itemView.findViewById(R.id.gv_item_post_product_image);
    }

    public void setData(final WantBuyModel model, final int position) {
        String value = "【求购】 " + model.getVarieties();
        tvGoodsname.setText(value);
        // The avatar URL is the UserCtl path prefix, then the stored image name, then the
        // "@!header" suffix. With no image name, the default head drawable is shown instead.
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())) {
            mContext.loadImage(svPhoto, UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage() + "@!header", true);
        } else {
            svPhoto.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
        }
        tvName.setText(UserCtl.getInstance().getUserNickname());
        String time = YocavaHelper.stringToDate(model.getUploadtime());
        tvTime.setText(time);

        // The spec line joins up to five segments, and each segment except the last ends with
        // spaces as a separator. A zero value drops its segment entirely. For example, number 50
        // with every other value zero gives just "#数量50株   ".
        String num = "#数量" + model.getNumber() + "株   ";
        String diameter_tr = "" + model.getRod_diameter();
        String diameter;
        // Zero is detected by comparing the concatenated text with "0.0", which is what a zero
        // double or float turns into.
        if (diameter_tr.equals("0.0")) {
            diameter = "";
        } else {
            diameter = "#杆径" + diameter_tr + "cm   ";
        }
        String crownD;
        String crownD_s = "" + model.getCrown_width_s();
        String crownD_e = "" + model.getCrown_width_e();
        // The two crown-width bounds become one segment. Both zero drops it. If only one is
        // non-zero, that single value is shown. If both are set, they form a range, for example
        // 30.0 and 50.0 give "#冠幅30.0-50.0cm   ".
        if (crownD_s.equals("0.0") && crownD_e.equals("0.0")) {
            crownD = "";
        } else if (!crownD_s.equals("0.0") && crownD_e.equals("0.0")) {
            crownD = "#冠幅" + crownD_s + "cm   ";
        } else if (crownD_s.equals("0.0") && !crownD_e.equals("0.0")) {
            crownD = "#冠幅" + crownD_e + "cm   ";
        } else if (!crownD_s.equals("0.0") && !crownD_e.equals("0.0")) {
            crownD = "#冠幅" + crownD_s + "-" + crownD_e + "cm   ";
        } else {
            crownD = "";
        }

        String height;
        String height_s = "" + model.getHeight_s();
        String height_e = "" + model.getHeight_e();
        // Height follows the same range rule as crown width, using the start and end heights.
        if (height_s.equals("0.0") && height_e.equals("0.0")) {
            height = "";
        } else if (!height_s.equals("0.0") && height_e.equals("0.0")) {
            height = "#高度" + height_s + "cm   ";
        } else if (height_s.equals("0.0") && !height_e.equals("0.0")) {
            height = "#高度" + height_e + "cm   ";
        } else if (!height_s.equals("0.0") && !height_e.equals("0.0")) {
            height = "#高度" + height_s + "-" + height_e + "cm  ";
        } else {
            height = "";
        }

        String branch_point_tr = "" + model.getBranch_point();
        String branch_point;
        if (branch_point_tr.equals("0.0")) {
            branch_point = "";
        } else {
            // This is the last segment of the line, so it gets no trailing separator.
            branch_point = "#分枝点" + branch_point_tr + "cm";
        }
        tvDesc.setText(num + diameter + crownD + height + branch_point);

        // The picture field holds a JSON array decoded into Picture objects. The grid is shown
        // only when at least one picture decodes. Otherwise it is hidden, which also clears a grid
        // left visible by an earlier bind of this recycled row.
        String picturepath = model.getWant_buy_url();
        if (ValidateHelper.isNotEmptyString(picturepath)) {
            ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(picturepath, Picture.class);
            if (pictures != null && pictures.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                gridView.setmImageUrlList(pictures);
            } else {
                gridView.setVisibility(View.GONE);
            }
        } else {
            gridView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so that a click carries this row's model and
        // position. The extras tell the detail screen this is a "buy" post with person_sell 3.
        // Request code 120 routes the result back to the hosting activity's onActivityResult.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(mContext, ProductDetailsActivity.class);
                if (model != null) {
                    intent.putExtra("pro_type", "buy");
                    intent.putExtra("person_sell", 3);
                    intent.putExtra("index", position);
                    intent.putExtra("product_id", model.getWant_buy_id());
                    mContext.startActivityForResult(intent,120);
                }
            }
        });
    }
}
