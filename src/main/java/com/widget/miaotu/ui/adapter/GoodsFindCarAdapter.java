/*
 * Shows each GoodsCarModel as a row built from the item_goods_find_car layout. onCreateViewHolder
 * inflates the row and caches its child views in a ViewHolder, and onBindViewHolder passes the
 * model at that position to ViewHolder.refresh. refresh fills in the avatar, name, time, vehicle
 * summary, remark, start place and destination place. It also wires the call and message buttons,
 * which act only when the hosting BaseActivity's isCheckLogin returns true. One activity, given to
 * the constructor, is shared by every holder for inflation, image loading, resources and these
 * actions.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.GoodsCarModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class GoodsFindCarAdapter<T> extends RecyclerBaseAdapter<GoodsCarModel> {

	private BaseActivity activity;

	CollectModel collectModel;

	/**
	 * The list goes through the base adapter's setDataList, and binding reads entries back through
	 * mDataList by position.
	 */
	public GoodsFindCarAdapter(BaseActivity activity, List<GoodsCarModel> list) {
		this.activity = activity;

		setDataList(list);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(
				R.layout.item_goods_find_car, parent, false);

		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		final GoodsCarModel item = mDataList.get(position);
		// A null entry skips refresh, so a recycled holder keeps showing whatever it was last
		// bound to.
		if (item != null) {
			((ViewHolder) holder).refresh(item, position);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView sdvHead;

		private TextView tvStaring;
		private TextView tvEnding;
		private TextView tvTime;
		private TextView tvInfo;
		private TextView tvRemark;
		private TextView tvName;
		private TextView tvCity;
		private ImageButton btMessage;
		private ImageButton btCall;
		public View rootView;

		public ViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;

			sdvHead = (SimpleDraweeView) itemView
					.findViewById(R.id.tv_goods_findcar_item_head);
			tvStaring = (TextView) itemView
					.findViewById(R.id.tv_goods_findcar_item_staring);
			tvEnding = (TextView) itemView
					.findViewById(R.id.tv_goods_findcar_item_ending);
			tvTime = (TextView) itemView
					.findViewById(R.id.tv_goods_findcar_item_time);
			tvInfo = (TextView) itemView
					.findViewById(R.id.tv_goods_findcar_item_info);
			tvRemark = (TextView) itemView
					.findViewById(R.id.tv_goods_findcar_item_remark);
			tvName = (TextView) itemView
					.findViewById(R.id.tv_goods_findcar_item_name);
			tvCity = (TextView) itemView
					.findViewById(R.id.tv_goods_findcar_item_ending_ctity);
			
			btMessage = (ImageButton) itemView
					.findViewById(R.id.tv_goods_findcar_item_message);
			btCall = (ImageButton) itemView
					.findViewById(R.id.tv_goods_findcar_item_call);

		}

		public void refresh(final GoodsCarModel items, final int position) {
			if (items != null) {

				final String headImageUrl = items.getHeed_image_url();
				if (ValidateHelper.isNotEmptyString(headImageUrl)) {
					// The avatar URL is built from the UserCtl.getUrlPath prefix, the stored
					// relative path and the "@!header" suffix.
					activity.loadImage(sdvHead,UserCtl.getUrlPath()+headImageUrl+"@!header", true);
				} else {
					sdvHead.setImageDrawable(activity.getResources()
							.getDrawable(R.drawable.ic_defaul_user_head));
				}
				// Holds the shown nickname, or an empty string when the model has none; the
				// message button later passes it as the chat partner's display name.
				final String[] nickName = { "" };

				if (ValidateHelper.isNotEmptyString(items.getNickname()))
					nickName[0] = items.getNickname();
				tvName.setText(nickName[0]);

				String strTime = "";
				if (ValidateHelper.isNotEmptyString(items.getCreate_time()))
					strTime = YocavaHelper.stringToDate(items.getCreate_time());

				// When both times are present, the update time overwrites the create time, so an
				// edited record shows its later, formatted update date.
				if (ValidateHelper.isNotEmptyString(items.getUpdate_time()))
					strTime = YocavaHelper.stringToDate(items.getUpdate_time());
				tvTime.setText(strTime);

				String strRemark = "";
				if (ValidateHelper.isNotEmptyString(items.getRemark()))
					strRemark = items.getRemark();
				tvRemark.setText(strRemark);

				String strInfo = "";
				// Example: car number "A1", type "T", height "4.2" and loads 10 give
				// "A1/T/4.2米/10吨". With no car number the text starts with "/".
				if (ValidateHelper.isNotEmptyString(items.getCar_num())) {
					strInfo += items.getCar_num();
				}
				if (ValidateHelper.isNotEmptyString(items.getCarType_name())) {
					strInfo += "/" + items.getCarType_name();
				}

				if (ValidateHelper.isNotEmptyString(items.getCar_height())) {
					strInfo += "/" + items.getCar_height() + "米";
				}

				// The load segment is appended on every bind, whatever getLoads returns.
				strInfo += "/" + items.getLoads() + "吨";

				tvInfo.setText(strInfo);

				// 手机拨号

				if (ValidateHelper.isNotEmptyString(items.getMobile())) {
					final String mobile=items.getMobile();
					// 打电话
					btCall.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (activity.isCheckLogin()) {
								activity.openPhoneView(mobile);
							}
						}
					});
				} else {
					// 打电话
					btCall.setOnClickListener(null);
				}

				if (ValidateHelper.isNotEmptyString(items.getHx_user_name())) {
					final String hxUserName=items.getHx_user_name();
					final String chatNickName=nickName[0];
					btMessage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (activity.isCheckLogin()) {
								// The chat call gets the raw relative avatar path, not the
								// prefixed URL used for the avatar image.
								activity.fromHx_ChatRoom(hxUserName,headImageUrl, chatNickName);
							}
						}
					});
				} else {
					btMessage.setOnClickListener(null);
				}

				// 设置出发地

				String str = "";
				// The start place falls back from area to city to province. The province is used
				// even when it is empty.
				if (ValidateHelper.isNotEmptyString(items.getT_area())) {
					str = items.getT_area();
				} else if (ValidateHelper.isNotEmptyString(items.getT_city())) {
					str = items.getT_city();
				} else {
					str = items.getT_province();
				}
				tvStaring.setText(str);
				// Visibility is reset to visible on every bind, because the branches below may
				// have hidden this view on a recycled row.
				tvCity.setVisibility(View.VISIBLE);

				// 设置目的地

				if (ValidateHelper.isNotEmptyString(items.getF_area())) {
					str = items.getF_area();
					if (ValidateHelper.isNotEmptyString(items.getF_city())) {
						tvCity.setText("("+items.getF_city()+")");
					} else {
						tvCity.setText("");
					}
				} else if (ValidateHelper.isNotEmptyString(items.getF_city())) {
					str = items.getF_city();
					tvCity.setVisibility(View.INVISIBLE);
				} else {
					str = items.getF_province();
					tvCity.setVisibility(View.INVISIBLE);
				}
				tvEnding.setText(str);
			}

		}

	}
}
