/*
 * Binds company activity rows for supply or purchase posts: poster avatar and name, post type,
 * variety, quantity, time, a price for supply posts and a line of plant measurements. The
 * measurement line is built from four values, each left out when its text is "0.0", and the line
 * is hidden when all four are left out.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyDynamicModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class CompanyDynamicAdapter extends DataListAdapter {
    private BaseActivity activity;
    List<CompanyDynamicModel> dynamics;

    public CompanyDynamicAdapter(BaseActivity activity, List<CompanyDynamicModel> dynamics) {
        super(dynamics);
        this.activity = activity;
        this.dynamics = dynamics;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        final CompanyDynamicModel dynamic = (CompanyDynamicModel) getItem(position);
        CompanyDynamicViewHolder commentHolder;

        if (convertView == null) {
            commentHolder = new CompanyDynamicViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_company_dynamic, null);

            commentHolder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.sv_company_dynamic_photo);
            commentHolder.nameView = (TextView) convertView.findViewById(R.id.tv_company_dynamic_name);

            commentHolder.typeView = (TextView) convertView.findViewById(R.id.tv_company_dynamic_type);
            commentHolder.timeView = (TextView) convertView.findViewById(R.id.tv_company_dynamic_time);
            commentHolder.varietiesView = (TextView) convertView.findViewById(R.id.tv_company_dynamic_goodsname);
            commentHolder.countView = (TextView) convertView.findViewById(R.id.tv_company_dynamic_count);
            commentHolder.priceView = (TextView) convertView.findViewById(R.id.tv_company_dynamic_price);
            commentHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_company_dynamic_descripition);

            convertView.setTag(commentHolder);
        } else {
            commentHolder = (CompanyDynamicViewHolder) convertView.getTag();
        }

        if (null != dynamic) {
            //头像
            String avater = dynamic.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(avater)) {
                // Avatar URL is UserCtl's base path, the stored path and the "@!header" suffix;
                // with no path the default head is shown so a recycled row does not keep an old
                // avatar.
                String pathName = UserCtl.getUrlPath() + avater + "@!header";
                activity.loadImage(commentHolder.photoView, pathName, true);
            } else {
                commentHolder.photoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            //姓名
            commentHolder.nameView.setText(dynamic.getNickname());
            //求购/供应
            String type = dynamic.getType();
            // type must not be null, since equals is called on it next.
            commentHolder.typeView.setText(type);
            // A purchase post ("求购") hides the price and gets its own text colour; any other type
            // is treated as supply, shows "￥" plus the unit price and gets a second colour.
            if (type.equals("求购")) {
                commentHolder.priceView.setVisibility(View.GONE);
                commentHolder.typeView.setTextColor(Color.parseColor("#E87975"));
            } else {
                commentHolder.priceView.setVisibility(View.VISIBLE);
                commentHolder.priceView.setText("￥" + dynamic.getUnit_price());
                commentHolder.typeView.setTextColor(Color.parseColor("#55c9c4"));
            }
            //品种
            commentHolder.varietiesView.setText(dynamic.getVarieties());
            //数量
            commentHolder.countView.setText("(" + dynamic.getNumber() + "株)");
            //发表时间
            String time = "";
            // An empty time string shows as blank text instead of being formatted.
            if (ValidateHelper.isNotEmptyString(dynamic.getUploadtime())) {
                time = YocavaHelper.stringToDate(dynamic.getUploadtime());
            }
            commentHolder.timeView.setText(time);
            //描述
            int rod = 0;
            // Each flag becomes 1 when its measurement is left out; the AND at the end is nonzero
            // only when all four are 1.
            int crown = 0;
            int height = 0;
            int brachpoint = 0;
            String descripition = "";
            // Values are compared as text, so only a value that prints as "0.0" counts as unset;
            // e.g. 12.5 adds "#杆径12.5cm" followed by three spaces.
            String rod_diameter = dynamic.getRod_diameter() + "";
            if (rod_diameter.equals("0.0")) {
                rod = 1;
                descripition += "";
            } else {
                descripition += "#杆径" + rod_diameter + "cm   ";
            }

            String crown_width_s = dynamic.getCrown_width_s() + "";
            String crown_width_e = dynamic.getCrown_width_e() + "";
            // A range prints both ends only when both are set: 80.0 and 120.0 give "80.0-120.0cm",
            // while 0.0 and 120.0 give just "120.0cm".
            if (crown_width_s.equals("0.0") && crown_width_e.equals("0.0")) {
                crown = 1;
                descripition += "";
            } else if(!crown_width_s.equals("0.0") && crown_width_e.equals("0.0")) {
                descripition += "#冠幅" + crown_width_s + "cm   ";
            } else if(crown_width_s.equals("0.0") && !crown_width_e.equals("0.0")) {
                descripition += "#冠幅" + crown_width_e + "cm   ";
            } else if(!crown_width_s.equals("0.0") && !crown_width_e.equals("0.0")) {
                descripition += "#冠幅" + crown_width_s + "-" + crown_width_e + "cm   ";
            }

            String height_s = dynamic.getHeight_s() + "";
            String height_e = dynamic.getHeight_e() + "";
            // Height follows the same four cases as crown width; the range form ends in two spaces
            // rather than three.
            if (height_s.equals("0.0") && height_e.equals("0.0")) {
                height = 1;
                descripition += "";
            } else if(!height_s.equals("0.0") && height_e.equals("0.0")) {
                descripition += "#高度" + height_s + "cm   ";
            } else if(height_s.equals("0.0") && !height_e.equals("0.0")) {
                descripition += "#高度" + height_e + "cm   ";
            } else if(!height_s.equals("0.0") && !height_e.equals("0.0")) {
                descripition += "#高度" + height_s + "-" + height_e + "cm  ";
            }

            String branch_point = dynamic.getBranch_point() + "";
            // Branch point comes last and adds no trailing spaces.
            if (branch_point.equals("0.0")) {
                brachpoint = 1;
                descripition += "";
            } else {
                descripition += "#分枝点" + branch_point + "cm";
            }
            // For example, with only branch_point set the flags are 1, 1, 1, 0, the AND is 0, and
            // the line shows with just the branch point.
            if ((rod&crown&height&brachpoint) != 0) {
                commentHolder.descriptionView.setVisibility(View.GONE);
            } else {
                commentHolder.descriptionView.setVisibility(View.VISIBLE);
                commentHolder.descriptionView.setText(descripition);
            }
        }

        return convertView;
    }

    private static class CompanyDynamicViewHolder {
        SimpleDraweeView photoView;
        TextView nameView;
        TextView typeView;
        TextView timeView;
        TextView varietiesView;
        TextView countView;
        TextView priceView;
        TextView descriptionView;
    }
}
