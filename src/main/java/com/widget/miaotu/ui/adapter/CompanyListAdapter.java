/*
 * Binds company entries into rows showing a logo, star rating, name and two summary lines, reusing
 * recycled rows through a holder kept in the view tag. A checked entry gets the font_defualt_d8
 * background and any other entry gets white. Every field is set on each bind, so a recycled row
 * shows no leftover values.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.QualifyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class CompanyListAdapter extends DataListAdapter {

	private BaseActivity activity;
	List<CompanyModel> companies;

	public CompanyListAdapter(BaseActivity activity, List<CompanyModel> list) {
		super(list);
		this.activity = activity;
		this.companies = list;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		CompanyViewHolder holder;
		final CompanyModel item = (CompanyModel) getItem(position);
		if (convertView == null) {
			holder = new CompanyViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_band_company_list, null);
			holder.logoView = (SimpleDraweeView) convertView.findViewById(R.id.sv_item_band_company_list_logo);
			holder.starBar = (RatingBar) convertView.findViewById(R.id.rb_item_band_company_list_star);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_band_company_list_name);
			holder.descText1 = (TextView) convertView.findViewById(R.id.tv_item_band_company_list_dsc1);
			holder.descText2 = (TextView) convertView.findViewById(R.id.tv_item_band_company_list_dsc2);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_band_company);
			convertView.setTag(holder);
		} else // 否则直接从tag中获取视图持有者
		{
			holder = (CompanyViewHolder) convertView.getTag();
		}

		if (item != null) {// 判断数据是否为空
			String logo = item.getLogo();
			if(ValidateHelper.isNotEmptyString(logo)){
				// A non-empty logo path is loaded from UserCtl.getUrlPath() plus the path plus the
				// "@!header" suffix; otherwise the default logo is shown.
				activity.loadImage(holder.logoView, "" + UserCtl.getUrlPath() + logo + "@!header", true);
			}else{
				holder.logoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_logo_default));
			}

			if (item.isCheck()) {
				holder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.font_defualt_d8));
			} else {
				holder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.font_white));
			}

			String company = item.getCompany_name();
			if (ValidateHelper.isNotEmptyString(company)) {
				holder.nameText.setText(company);
			} else {
				holder.nameText.setText("");
			}

			int level = item.getLevel();
			// The integer level is used directly as the star rating.
			holder.starBar.setRating(level);
			String industry = ValidateHelper.isNotEmptyString(item.getI_name()) ? item.getI_name() : "";
			// Nature and staff size each bring their own " | " prefix, so with an empty industry
			// the line starts with the separator; for example only staff "50" gives " | 50".
			String nature = ValidateHelper.isNotEmptyString(item.getNature_name()) ? " | "	+ item.getNature_name() : "";
			String staff = ValidateHelper.isNotEmptyString(item.getStaff_size()) ? " | " + item.getStaff_size() : "";
			holder.descText1.setText(industry + nature + staff);

			// Every non-null qualification name is followed by " | ", and the company label comes
			// last, so names A and B with label L give "A | B | L", while without a label the text
			// ends in " | ".
			List<QualifyModel> qualies = item.getQualify_list();
			String qualifyStr = "";
			if (qualies != null) {
				for (int i = 0; i < qualies.size(); i++) {
					if (qualies.get(i).getQuali_name() != null) {
						qualifyStr =qualifyStr+qualies.get(i).getQuali_name() + " | ";
					}
				}
			}
			qualifyStr = qualifyStr + (item.getCompany_label() != null ? item.getCompany_label() : "");
			holder.descText2.setText(qualifyStr);
		}
		return convertView;
	}

	private class CompanyViewHolder {
		private SimpleDraweeView logoView;
		private RatingBar starBar;
		private TextView nameText, descText1, descText2;
		private LinearLayout itemLayout;
	}

}
