/*
 * Builds each row of an activity list from ActivityModel items, reusing recycled row views through
 * a holder stored in the view tag. The selfMode flag set at construction switches a row between
 * the general bottom bar and the participant's bottom bar with payment buttons, and also changes
 * how the price string is shown. A model type of 7 hides the address, favourite, finish marker,
 * price and payment parts, and types 7 and 8 get their own coloured title prefix. Taps on cancel,
 * pay, pay-complete and favourite go to the ActivityListClickListener with the row position and
 * model.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ActivityListClickListener;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

/**
 * 用作活动页面显示Adapter
 */
public class ActivityListAdapter extends DataListAdapter {
	/**
	 * Holds the result of the latest expiry check; getItemView overwrites it for each row of a
	 * type other than 7 that has both an expiry time and a current time, so between calls it
	 * reflects the last such row bound.
	 */
	boolean expired = false;
	/** 上下文对象 */
	private BaseActivity activity;
	/**
	 * When true, rows show the self bottom layout, the pay or pay-complete controls chosen by
	 * order status, and a price divided by 100; when false, the general bottom layout and the raw
	 * price string.
	 */
	boolean selfMode;
	/**
	 * Receives the cancel, pay and favourite taps from every row; it is dereferenced without a
	 * null check inside the click handlers.
	 */
	ActivityListClickListener clickListener;

	/***
	 * 设置上下文对象
	 * 
	 * @param activity
	 */
	public ActivityListAdapter(BaseActivity activity, boolean selfMode,
			List<ActivityModel> datas, ActivityListClickListener clickListener) {
		super(datas);
		this.activity = activity;
		this.selfMode = selfMode;
		this.clickListener = clickListener;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// The model may be null; then only the bottom-layout switch below runs and a recycled row
		// keeps the rest of its earlier content.
		final ActivityModel model = (ActivityModel) getItem(position);
		ActivityViewHolder holder;
		if (convertView == null) {
			holder = new ActivityViewHolder();
			// Inflated without a parent; the holder is filled once per new row view, so later
			// recycled calls only rebind data.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_activitys, null);
			holder.coverImage = (SimpleDraweeView) convertView
					.findViewById(R.id.sv_act_item_image);
			UIHelpUtil.setCompanyDefaultImageView(activity, holder.coverImage);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_act_item_title);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.tv_act_item_price);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.tv_act_item_address);
			holder.lookNumText = (TextView) convertView
					.findViewById(R.id.tv_act_item_look_num);
			holder.allBottomLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_act_item_all_bottom);
			holder.selfBottomLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_act_item_self_bottom);
			holder.payUnpayLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item_act_pay_unpay);
			holder.cancelButton = (Button) convertView
					.findViewById(R.id.bt_item_act_cancle);
			holder.payButton = (Button) convertView
					.findViewById(R.id.bt_item_act_pay);
			holder.payCompleteButton = (Button) convertView
					.findViewById(R.id.bt_act_item_pay_complete);
			holder.collectLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item_collect);
			holder.collectIcon = (ImageView) convertView
					.findViewById(R.id.iv_item_act_collect);
			holder.collectNumText = (TextView) convertView
					.findViewById(R.id.tv_item_act_collect_num);
			holder.finishText = (TextView) convertView
					.findViewById(R.id.tv_item_act_finish);
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}
		// Both layouts are hidden first because a recycled view may carry the other mode's
		// visibility; then exactly one is shown.
		holder.selfBottomLayout.setVisibility(View.GONE);
		holder.allBottomLayout.setVisibility(View.GONE);
		if (selfMode) {
			holder.selfBottomLayout.setVisibility(View.VISIBLE);
		} else {
			holder.allBottomLayout.setVisibility(View.VISIBLE);
		}
		if (model != null) {
			String coverImageDate = "";
			if (ValidateHelper.isNotEmptyString(model.getActivities_pic())) {
				coverImageDate = model.getActivities_pic();
				this.activity.loadImage(holder.coverImage, coverImageDate, false);
			} else {
				// Recycled rows would otherwise keep the previous row's cover, so an empty picture
				// resets it to the default.
				UIHelpUtil.setCompanyDefaultImageView(activity, holder.coverImage);
			}
			String titleText = "";
			if (ValidateHelper.isNotEmptyString(model.getActivities_titile())) {
				titleText = model.getActivities_titile();
			}
			String title;
			// The prefix comes from the model type: 7 gives 【投票】, 8 gives 【众筹】, any other value
			// 【活动】.
			if (model.getModel() == 7){
				title = "【投票】";
			} else if (model.getModel() == 8) {
				title = "【众筹】";
			} else {
				title = "【活动】";
			}
			holder.titleText.setText(title + titleText);
			// The span is built from the text just set, so the prefix starts at index 0; for 【投票】
			// title.length() is 4, characters 0 to 3 are coloured and the activity title keeps the
			// default colour.
			Spannable span = new SpannableString(holder.titleText.getText());
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#687C63")), 0,
					title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.titleText.setText(span);
			// Adding an empty string turns the count into text, so setText never treats the number
			// as a string resource id.
			holder.lookNumText.setText(model.getOnlookers_user() + "");
			if (model.getModel() == 7){
				holder.addressText.setVisibility(View.GONE);
				holder.collectLayout.setVisibility(View.GONE);
			} else {
				holder.addressText.setVisibility(View.VISIBLE);
				holder.collectLayout.setVisibility(View.VISIBLE);
				String addressText = "";
				if (ValidateHelper.isNotEmptyString(model
						.getActivities_address())) {
					addressText = model.getActivities_address();
				}
				holder.addressText.setText(addressText);
				if (model.getHasClickLike() == 1) {
					holder.collectIcon.setImageDrawable(activity
							.getResources().getDrawable(
									R.drawable.ic_product_like_selector));
				} else {
					holder.collectIcon.setImageDrawable(activity
							.getResources().getDrawable(
									R.drawable.ic_act_collect_default));
				}
				holder.collectNumText.setText(model.getClickLikeTotal() + "");
			}

			//签到
			if (model.getModel() == 7) {
				holder.finishText.setVisibility(View.GONE);
			} else {
			// The expiry check runs only when both the expiry time and the current time are
			// non-empty strings; otherwise the finish marker is hidden.
			if (ValidateHelper.isNotEmptyString(model
					.getActivities_expiretime())
					&& ValidateHelper.isNotEmptyString(model
							.getCurtime())) {

				expired = YocavaHelper.actSignIsPast(
						model.getActivities_expiretime(), model.getCurtime());
				if (expired) {
					// 过期
					holder.finishText.setVisibility(View.VISIBLE);
				} else {
					// 未过期
					holder.finishText.setVisibility(View.GONE);
				}
			} else {
				holder.finishText.setVisibility(View.GONE);
				}
			}
			String priceText = "";
			if (ValidateHelper.isNotEmptyString(model.getPayment_amount())) {
				priceText = model.getPayment_amount();
			}
			if (model.getModel() == 7) {
				holder.priceText.setVisibility(View.GONE);
				holder.payUnpayLayout.setVisibility(View.GONE);
				holder.payCompleteButton.setVisibility(View.GONE);
			} else {
			holder.priceText.setVisibility(View.VISIBLE);
			if (selfMode) {
				// An order status of 0 shows the cancel and pay buttons; any other status shows
				// only the pay-complete button.
				if (model.getOrder_status() == 0) {
					holder.payUnpayLayout.setVisibility(View.VISIBLE);
					holder.payCompleteButton.setVisibility(View.GONE);
				} else {
					holder.payUnpayLayout.setVisibility(View.GONE);
					holder.payCompleteButton.setVisibility(View.VISIBLE);
				}
				// The localized free text, "0" and the empty string all display the free label; a
				// value such as "0.00" matches none of them and goes to the numeric branch.
				if (priceText.equals(activity.getResources().getString(
						R.string.free_text))
						|| priceText.equals("0")) {
					holder.priceText.setText(activity.getResources()
							.getString(R.string.free_text));
				} else if ("".equals(priceText)) {
					holder.priceText.setText(activity.getResources()
							.getString(R.string.free_text));
				} else {
					// The string is parsed and divided by 100, so "1250" shows as ￥12.5; a
					// non-numeric string makes Float.parseFloat throw NumberFormatException, which
					// is not caught here.
					float price = Float.parseFloat(priceText) / 100;
					holder.priceText.setText("￥" + price);
				}
			} else {
				if (priceText
						.equals(activity.getResources().getString(
								R.string.free_text))
						|| priceText.equals("0")) {
					holder.priceText.setText(activity.getResources()
							.getString(R.string.free_text));
				} else if ("".equals(priceText)) {
					holder.priceText.setText(activity.getResources()
							.getString(R.string.free_text));
				} else {
					// In the general list the price string is shown as it is, so "1250" appears as
					// ￥1250.
					holder.priceText.setText("￥" + priceText);
				}
			}
			 }
			// Listeners are set on every bind, not only on inflation, so a recycled row reports
			// the position and model it now shows rather than those of an earlier row.
			holder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.CancleOrder(position, model);
				}
			});
			holder.payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The boolean tells the listener which button was tapped: false for the pay
					// button, true for the pay-complete button below.
					clickListener.OrderPay(position, model, false);
				}
			});
			holder.payCompleteButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clickListener.OrderPay(position, model, true);
						}
					});
			holder.collectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.CollectData(position, model);
				}
			});
		}
		return convertView;
	}

	private static class ActivityViewHolder {
		/** 用户活动的标题图片 */
		SimpleDraweeView coverImage;
		/** 用户活动的标题 */
		TextView titleText;
		/** 用户活动的价格 */
		TextView priceText;
		/** 用户活动的地址 */
		TextView addressText;
		/** 用户活动的围观人数 */
		TextView lookNumText;
		/** 全部活动列表的底部布局 */
		RelativeLayout allBottomLayout;
		/** 用户自己参与的活动页面的布局 */
		RelativeLayout selfBottomLayout;
		/** 用户自己参与的活动付款前后的布局 */
		LinearLayout payUnpayLayout;
		/** 用户自己参与的活动取消订单的按钮 */
		Button cancelButton;
		/** 用户自己参与的活动付款的按钮 */
		Button payButton;
		/** 用户自己参与的活动付款完成的按钮 */
		Button payCompleteButton;
		/** 收藏的按钮 */
		LinearLayout collectLayout;
		/** 收藏的按钮标识icon */
		ImageView collectIcon;
		/** 收藏的数目 */
		TextView collectNumText;
		/** 活动结束的标记 */
		TextView finishText;
	}
}
