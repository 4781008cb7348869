/*
 * Builds each row of a nearby-user list from User items, reusing recycled row views through a
 * holder kept in the view tag. For a non-null user it fills name, company, avatar, industry label,
 * identity icon, verification label and a distance shown in metres or kilometres.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @Description: 附近用户的adapter
 */
public class LocationUserAdapter extends DataListAdapter<User> {
	/** 任务的上下文对象 */
	private BaseActivity activity;

	/***
	 * 设置上下文对象
	 * 
	 * @param activity
	 */
	public LocationUserAdapter(BaseActivity activity, ArrayList<User> datas) {
		super(datas);
		this.activity = activity;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// A null user leaves the holder views untouched, so a recycled row keeps its previous
		// contents.
		final User usermodel = (User) getItem(position);
		UserViewHolder holder;
		if (convertView == null) {
			holder = new UserViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_location_users, null);
			holder.headImage = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_location_user_item_head);
			holder.levelIcon = (ImageView) convertView
					.findViewById(R.id.iv_location_item_bq);
			holder.industryText = (TextView) convertView
					.findViewById(R.id.tv_location_user_item_industry);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.tv_location_user_item_distance);
			holder.authText = (TextView) convertView
					.findViewById(R.id.tv_location_user_item_authentication);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_location_user_item_name);
			holder.companyText = (TextView) convertView
					.findViewById(R.id.tv_location_user_commpany);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		if (usermodel != null) {
			String usernameInfo = "";
			// A missing nickname or company name is shown as empty text so a recycled row does not
			// keep the old value.
			if (!ValidateHelper.isEmptyString(usermodel.getNickname())) {
				usernameInfo = usermodel.getNickname();
			}
			holder.nameText.setText(usernameInfo);
			String companyNameInfo = "";
			if (!ValidateHelper.isEmptyString(usermodel.getCompany_name())) {
				companyNameInfo = usermodel.getCompany_name();
			}
			holder.companyText.setText(companyNameInfo);
			String heedImageUrl = usermodel.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(heedImageUrl)) {
				// The avatar URL joins the prefix from UserCtl.getUrlPath(), the stored path and a
				// fixed suffix; without a path the default head drawable is set instead.
				activity.loadImage(holder.headImage,
						UserCtl.getUrlPath() + heedImageUrl + "@!header", true);
			} else {
				holder.headImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_defaul_user_head));
			}
			// Types 1 to 5 show the label YocavaHelper.getIndustry returns for that number and
			// type 0 hides the view; any other value changes neither text nor visibility.
			switch (usermodel.getI_type_id()) {
			case 0:
				holder.industryText.setVisibility(View.GONE);
				break;
			case 1:
				String industryInfo = YocavaHelper.getIndustry(1);
				holder.industryText.setText(industryInfo);
				holder.industryText.setVisibility(View.VISIBLE);
				break;
			case 2:
				String industryInfo2 = YocavaHelper.getIndustry(2);
				holder.industryText.setText(industryInfo2);
				holder.industryText.setVisibility(View.VISIBLE);
				break;
			case 3:
				String industryInfo3 = YocavaHelper.getIndustry(3);
				holder.industryText.setText(industryInfo3);
				holder.industryText.setVisibility(View.VISIBLE);
				break;
			case 4:
				String industryInfo4 = YocavaHelper.getIndustry(4);
				holder.industryText.setText(industryInfo4);
				holder.industryText.setVisibility(View.VISIBLE);
				break;
			case 5:
				String industryInfo5 = YocavaHelper.getIndustry(5);
				holder.industryText.setText(industryInfo5);
				holder.industryText.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			int ItemKey = usermodel.getIdentity_key();
			if (ItemKey == 1) {
				holder.levelIcon.setVisibility(View.GONE);
			} else {
				holder.levelIcon.setVisibility(View.GONE);
				int iconId = YocavaHelper.getPersonCard(ItemKey);
				holder.levelIcon.setImageResource(iconId);
			}
			// Only an authentication value of 2 shows the verification label.
			if (usermodel.getUser_authentication() == 2) {
				holder.authText.setVisibility(View.VISIBLE);
			} else {
				holder.authText.setVisibility(View.GONE);
			}
			// The distance comes from the address info when present, otherwise from the user
			// itself; either value is multiplied by 1000 and truncated to whole metres.
			if (usermodel.getAddressInfo() != null) {
				int distance = (int) (usermodel.getAddressInfo().getDistance() * 1000);
				// Above 1000 metres the value is shown in kilometres with one decimal: 1.2345
				// becomes 1234 metres and then "1.2千米"; 0.8 gives "800米", and exactly 1.0 gives
				// "1000米" because the comparison is strict.
				if (distance > 1000) {
					DecimalFormat df = new DecimalFormat("0.0");
					String itemDistance = df.format(distance / 1000.0);
					holder.distanceText.setText(itemDistance + "千米");
				} else {
					holder.distanceText.setText(distance + "米");
				}
			} else {
				// Same conversion as above, using the distance stored on the user when there is no
				// address info.
				int distance = (int) (usermodel.getDistance() * 1000);
				if (distance > 1000) {
					DecimalFormat df = new DecimalFormat("0.0");
					String itemDistance = df.format(distance / 1000.0);
					holder.distanceText.setText(itemDistance + "千米");
				} else {
					holder.distanceText.setText(distance + "米");
				}
			}
		}
		return convertView;
	}

	/**
	 * Holder stored in the row view's tag so child views are looked up once per inflation.
	 */
	private static class UserViewHolder {
		/** 用户头像 */
		SimpleDraweeView headImage;
		/** 用户名称 */
		TextView nameText;
		/** 用户公司 */
		TextView companyText;
		/** 用户行业 */
		TextView industryText;
		/** 用户距离 */
		TextView distanceText;
		/** 用户身份识别 */
		ImageView levelIcon;
		/** 用认证标识 */
		TextView authText;
	}
}
