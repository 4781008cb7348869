/*
 * Shows each CompanyModel in the list as a recommended-company row with a logo and a name. Tapping
 * a row opens CompanyCloudContentActivity with that company's id. Each row's child views are
 * cached in a holder stored in the view tag. The logo comes from the first picture in the
 * company's JSON image list, so a recycled row is bound again on every call.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends DataListAdapter {

	public CompanyAdapter(BaseActivity activity, List<CompanyModel> items) {
		super(items);
		this.activity = activity;
	}

	/**
	 * The activity is used to inflate rows, to load images through its loadImage helper, and to
	 * start the detail screen.
	 */
	BaseActivity activity;

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// The cast assumes the list given to the constructor holds only CompanyModel. If the item
		// is null, the row is returned without being bound, so a recycled view keeps its old
		// content.
		final CompanyModel company = (CompanyModel) getItem(position);
		CompanyViewHolder holder;
		if (convertView == null) {
			holder = new CompanyViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_recommend_company, null);
			holder.logoImage = (SimpleDraweeView) convertView
					.findViewById(R.id.sv_item_recommend_company_image);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_item_recommend_company_name);
			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder) convertView.getTag();
		}

		if (company != null) {
			// 加载图片
			String company_image = company.getCompany_image();
			// The logo is cleared before any load so that a recycled row never shows the previous
			// company's logo when this company has no usable picture.
			holder.logoImage.setImageURI((Uri) null);
			if (ValidateHelper.isNotEmptyString(company_image)) {
				// company_image is parsed as a JSON list of Picture, and only the first entry's
				// t_url is used. The path is prefixed with UserCtl.getUrlPath(), so a t_url of
				// "a.jpg" loads getUrlPath() + "a.jpg".
				ArrayList<Picture> tmpList = (ArrayList<Picture>) JSONHelper.jsonToList(company_image, Picture.class);
				if (tmpList!= null && tmpList.size() > 0) {
					String t_url =  tmpList.get(0).getT_url();
					if (ValidateHelper.isNotEmptyString(t_url)) {
						activity.loadImage(holder.logoImage, UserCtl.getUrlPath()+ t_url, false);
					}
				}
			}

			holder.nameText.setText(company.getCompany_name());

			// The listener is attached again on every bind so that the click uses this row's
			// company, not the one the recycled view showed before.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							CompanyCloudContentActivity.class);
					intent.putExtra("id", company.getCompany_id());
					activity.startActivity(intent);
				}
			});
		}
		return convertView;
	}



	/**
	 * Caches the two child views so findViewById runs only when a row is first inflated.
	 */
	private static class CompanyViewHolder {
		private SimpleDraweeView logoImage;
		private TextView nameText;
	}
}
