/*
 * Shows ContactMode entries as rows with an avatar and a nickname. Inflated rows are reused
 * through a holder kept in the view tag. Avatars load from the server base path with "@!header"
 * appended. Contacts with no image path get the default head drawable instead.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class ContactAdapter extends DataListAdapter {

	public ContactAdapter(BaseActivity activity, List<ContactMode> items) {
		super(items);
		this.activity = activity;
	}

	/**
	 * The activity supplies the inflater, the image loader and the resources for the default
	 * avatar.
	 */
	BaseActivity activity;

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// If the contact is null, the row is returned unbound, so a recycled view keeps the
		// previous contact's avatar and name.
		ContactMode contact = (ContactMode) getItem(position);
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_recommend_people, null);
			holder.headImage = (SimpleDraweeView) convertView
					.findViewById(R.id.sv_item_recommend_people_head);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_item_recommend_people_name);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		if (contact != null) {
			String heed_image_url = contact.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(heed_image_url)) {
				// The full URL is UserCtl.getUrlPath() plus the stored path plus the "@!header"
				// suffix, loaded through the activity's shared loadImage.
				activity.loadImage(holder.headImage, UserCtl.getUrlPath()
						+ heed_image_url + "@!header", true);

			} else {
				// Setting the default drawable here also replaces any avatar that a recycled row
				// was still showing.
				holder.headImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_defaul_user_head));
			}

			holder.nameText.setText(contact.getNickname());
		}
		return convertView;
	}

	/**
	 * Holds the avatar and name views so they are looked up only once per inflated row.
	 */
	private static class ContactViewHolder {
		private SimpleDraweeView headImage;
		private TextView nameText;
	}

}
