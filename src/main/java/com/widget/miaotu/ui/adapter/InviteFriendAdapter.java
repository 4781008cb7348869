/*
 * Shows a list of invited users with avatar, nickname, phone, creation time, status and money, and
 * lets a tap on a row's call area pass that user's phone to the activity. getItemView inflates
 * item_invite_friend only when no view is offered for reuse and caches its child views in an
 * InviteFriendHolder on the tag. It then rebinds every field on each call. The hosting
 * BaseActivity loads the images, opens the phone view and shows hints.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

/**
 * 邀请好友奖励 list
 */
public class InviteFriendAdapter extends DataListAdapter {

	BaseActivity activity;
	
	public InviteFriendAdapter(BaseActivity activity, List items) {
		super(items);
		this.activity = activity;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		InviteFriendHolder holder = null;
		final User user = (User) getItem(position);
		// A view is inflated only when none is offered for reuse; otherwise the holder stored on
		// its tag supplies the child views.
		if (convertView == null) {
			holder = new InviteFriendHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_invite_friend, null);
			
			holder.callLayout=(LinearLayout) convertView.findViewById(R.id.ll_item_invite_friend_call);
			holder.photoView = (SimpleDraweeView) convertView
					.findViewById(R.id.sv_item_invite_friend_photo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_item_invite_friend_name);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_item_invite_friend_phone);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_item_invite_friend_time);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_item_invite_friend_state);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_item_invite_friend_price);
			
			convertView.setTag(holder);
		} else {
			holder = (InviteFriendHolder) convertView.getTag();
		}
		
		if (user != null) {
			
			String photoUrl = user.getHeed_image_url();
			// A missing avatar url sets the default head drawable, so a reused row does not keep
			// the previous user's photo.
			if(ValidateHelper.isNotEmptyString(photoUrl)) {
				activity.loadImage(holder.photoView, UserCtl.getUrlPath()+photoUrl+"@!header", true);
			}else {
				holder.photoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
			}

			// Name and phone are always set, to empty text when missing, for the same reason.
			if (ValidateHelper.isNotEmptyString(user.getNickname())) {
				holder.nameView.setText(user.getNickname());
			} else {
				holder.nameView.setText("");
			}

			String phone=user.getUser_name();
			if (ValidateHelper.isNotEmptyString(phone)) {
				holder.phoneView.setText(phone);
			} else {
				holder.phoneView.setText("");
			}
			// The listener is replaced on every bind so that it captures this row's user;
			// user_name is what goes to openPhoneView, and an empty one shows a hint instead.
			holder.callLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String contactphone=user.getUser_name();
					if(ValidateHelper.isNotEmptyString(contactphone)){
						activity.openPhoneView(user.getUser_name());
					}else{
						activity.showHintLoading("该用户暂无电话",false);
					}

				}
			});

			holder.timeView.setText(user.getCreate_time());
			// Money is formatted as a plus sign, the amount and 元.
			holder.priceView.setText("+"+user.getMoney()+"元");
			holder.stateView.setText(user.getStatus());
		}
		
		return convertView;
	}
	
	private static class InviteFriendHolder {
		
		private LinearLayout callLayout;
		private SimpleDraweeView photoView;
		private TextView nameView,phoneView,timeView,stateView,priceView;
		
	}

}
