/*
 * Binds a list of collected buy-request entries into rows of one inflated layout, keeping a view
 * holder in each row's tag so recycled rows skip findViewById. getItemView first resets which
 * sections are visible. It then fills the collection time and the cancel button. When the entry
 * carries a buy request, it also fills the poster's info, product name, quantity, size specs,
 * payment and urgency labels and an image grid. The fields wantBuy, user and pictureAdapter are
 * overwritten on every bind, so they only reflect the last row drawn, and the click listeners read
 * from the row's own final entry instead.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class CollectListAdapter extends DataListAdapter {

	private BaseActivity activity;
	List<CollectListModel> collects;
	/**
	 * Reassigned on each bind with the current row's buy request and poster; after scrolling they
	 * hold whichever row bound last, so only code within a single bind call can rely on them.
	 */
	WantBuyModel wantBuy = null;
	User user = null;
	ListView listView;
	/**
	 * Replaced by a new grid adapter each time a row with pictures binds.
	 */
	private PictureGridAdapter pictureAdapter;

	/**
	 * Receives cancel-collection taps with the row position and its entry.
	 */
	AllListClickListener clickListener;

	/**
	 * The list goes to DataListAdapter, which shows that same list object when it is non-null, so
	 * collects and the adapter's items are one list until setItems or setData replaces items.
	 */
	public CollectListAdapter(BaseActivity activity, List<CollectListModel> list, ListView listView, AllListClickListener listener) {
		super(list);
		this.activity = activity;
		this.collects = list;
		this.listView = listView;
		this.clickListener = listener;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		CollectViewHolder holder;
		// getItem returns null when the backing list is empty or null, which the null check
		// further down absorbs.
		final CollectListModel collect = (CollectListModel) getItem(position);

		// A new row is inflated and its views looked up once; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new CollectViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_providet, null);

			holder.userInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_info_top);
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_provide_user_item_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_provide_user_item_name);
			holder.companyText = (TextView) convertView.findViewById(R.id.tv_provide_user_item_company);
			holder.identityImage = (ImageView) convertView.findViewById(R.id.iv_provide_item_bq);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_sex);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_type);
			holder.industryImage = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_industry);

			holder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_content_goodsname);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_content_num);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_content_price);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_include_pro_time);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_include_pro_address);
			holder.diameterText = (TextView) convertView.findViewById(R.id.tv_diameter_text);
			holder.heightText = (TextView) convertView.findViewById(R.id.tv_height_text);
			holder.crownText = (TextView) convertView.findViewById(R.id.tv_crown_text);
			holder.branchText = (TextView) convertView.findViewById(R.id.tv_fzd_text);

			holder.diameterLayout = (LinearLayout) convertView.findViewById(R.id.rl_diameter);
			holder.heightLayout = (LinearLayout) convertView.findViewById(R.id.rl_height);
			holder.crownLayout = (LinearLayout) convertView.findViewById(R.id.rl_crown);
			holder.branchLayout = (LinearLayout) convertView.findViewById(R.id.rl_fzd);
			holder.imageGrid = (OVGridView) convertView.findViewById(R.id.gv_post_content_image);
			holder.text1 = (TextView) convertView.findViewById(R.id.tv_text1);
			// The left margins as inflated are saved so later binds can restore them after a bind
			// has set them to 10 pixels.
			holder.text1Margin = ((LinearLayout.LayoutParams) holder.text1.getLayoutParams()).leftMargin;
			holder.text2 = (TextView) convertView.findViewById(R.id.tv_text2);
			holder.text2Margin = ((LinearLayout.LayoutParams) holder.text2.getLayoutParams()).leftMargin;
			holder.text3 = (TextView) convertView.findViewById(R.id.tv_text3);

			holder.buyDescriptionLayout = (LinearLayout) convertView.findViewById(R.id.ll_include_buy_description);
			holder.buyDesLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_des);
			holder.buyAddressLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_address);
			holder.buyUseAddressLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_useaddress);
			holder.buyDescText = (TextView) convertView.findViewById(R.id.tv_buy_content_descrition);
			holder.buyAddressText = (TextView) convertView.findViewById(R.id.tv_buy_content_address);
			holder.buyUseAddressText = (TextView) convertView.findViewById(R.id.tv_buy_content_useaddress);
			holder.buyOtherLayout = (LinearLayout) convertView.findViewById(R.id.ll_include_buy_other);
			holder.payLayout = (LinearLayout) convertView.findViewById(R.id.rl_buy_pay);
			holder.urgencyLayout = (LinearLayout) convertView.findViewById(R.id.rl_buy_urgency_state);
			holder.payText = (TextView) convertView.findViewById(R.id.tv_buy_pay);
			holder.urgencyText = (TextView) convertView.findViewById(R.id.tv_buy_urgency_state);

			holder.proDescriptionLayout = (LinearLayout) convertView.findViewById(R.id.ll_include_pro_description);
			holder.otherBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_other_pro_list_bottom);
			holder.selfBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_self_pro_list_bottom_layout);
			holder.userCheckLayout = (LinearLayout) convertView.findViewById(R.id.rl_user_check_layout);

			holder.collectTimeText = (TextView) convertView.findViewById(R.id.tv_include_collect_time);
			holder.collectCancelText = (TextView) convertView.findViewById(R.id.tv_include_collect_cancel);

			convertView.setTag(holder);
		} else {
			holder = (CollectViewHolder) convertView.getTag();
		}

		// Visibility is set on every bind because a recycled row keeps whatever a previous bind
		// left; these settings fix the row to the buy-request form with the user area shown and
		// both bottom bars hidden.
		holder.proDescriptionLayout.setVisibility(View.GONE);
		holder.buyDescriptionLayout.setVisibility(View.VISIBLE);
		holder.buyOtherLayout.setVisibility(View.VISIBLE);
		holder.otherBottomLayout.setVisibility(View.GONE);
		holder.selfBottomLayout.setVisibility(View.GONE);
		holder.userCheckLayout.setVisibility(View.VISIBLE);


		if (collect != null) {
			YLog.E("collect", "" + collect);
			// An empty collection time gives a blank label; otherwise YocavaHelper.stringToDate
			// formats it.
			String time = ValidateHelper.isNotEmptyString(collect.getCollectionTime()) ? YocavaHelper.stringToDate(collect.getCollectionTime()) : "";
			holder.collectTimeText.setText(time);
			// The listener is replaced on every bind, so a recycled row reports its current
			// position and entry rather than the one it showed before.
			holder.collectCancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.CancleCollect(position,collect);
				}
			});

			if (collect.getSelectWantBuyInfo() != null) {
				wantBuy = collect.getSelectWantBuyInfo();

				if (wantBuy.getUserChildrenInfo() != null) {//用户信息
					user = wantBuy.getUserChildrenInfo();

					String userName = !ValidateHelper.isEmptyString(user.getNickname()) ? user.getNickname(): "";
					holder.nameText.setText(userName);

					String company = !ValidateHelper.isEmptyString(user.getCompany_name()) ? user.getCompany_name(): "";
					holder.companyText.setText(company);

					// A non-empty head path is loaded from UserCtl.getUrlPath() plus the path plus
					// the "@!header" suffix; otherwise the default head drawable is set, which
					// also replaces a picture left by a recycled row.
					String imageURL = user.getHeed_image_url();
					if(ValidateHelper.isNotEmptyString(imageURL)){
						activity.loadImage(holder.headImage, "" + UserCtl.getUrlPath()+imageURL + "@!header", true);
					}else {
						holder.headImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
					}
					int industryID = user.getI_type_id();
					if (industryID == 0) {
						holder.industryImage.setVisibility(View.GONE);
					} else {
						holder.industryImage.setVisibility(View.GONE);
						holder.industryImage.setImageResource(YocavaHelper.getIndustryImage(industryID));
					}

					int cardID = user.getIdentity_key();
					if (cardID == 1 || cardID == 0) {
						holder.identityImage.setVisibility(View.GONE);
					} else {
						holder.identityImage.setVisibility(View.GONE);
						holder.identityImage.setImageResource(YocavaHelper.getPersonCard(cardID));
					}

					// The sex value is compared as text: only "2" selects the girl icon, and every
					// other value, including 0, selects the boy icon.
					String userSex = user.getSexy() + "";
					if (userSex.equals("2")) {
						holder.sexImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
					} else {
						holder.sexImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
					}

					// The tap handler reads the poster through collect, the row's final local, not
					// the shared user field, which a later row's bind will have overwritten by tap
					// time; without a network connection it only shows a toast.
					holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(MethordUtil.isNetworkConnected(activity)){
								Bundle bundle = new Bundle();
								bundle.putSerializable("toperson", collect.getSelectWantBuyInfo().getUserChildrenInfo());
								activity.startActivityByClass(PersonActivity.class, bundle);
							}else {
								activity.showToast("网络连接失败，请检查网络");
							}
						}
					});
				}

				// A buy request carries no price, so the price label is hidden and the type badge
				// shows the buy tag.
				holder.priceText.setVisibility(View.GONE);
				holder.typeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_buy_tag));

				String product_type = !ValidateHelper.isEmptyString(wantBuy.getVarieties()) ? wantBuy.getVarieties() : "";
				holder.goodsNameText.setText(product_type);

				// The quantity is wrapped in parentheses, for example 20 shows as "(20)".
				holder.numberText.setText("" + "(" + wantBuy.getNumber() + ")");

				String time1 = ValidateHelper.isNotEmptyString(wantBuy.getUploadtime()) ? YocavaHelper.stringToDate(wantBuy.getUploadtime()) : "";
				holder.timeText.setText(time1);
				// The address label is shown only for a non-empty address and hidden otherwise, so
				// a recycled row does not keep old text.
				if (ValidateHelper.isNotEmptyString(wantBuy.getAddress())) {//产地
					holder.addressText.setVisibility(View.VISIBLE);
					String cityName = wantBuy.getAddress();
					holder.addressText.setText(cityName);
				} else {
					holder.addressText.setVisibility(View.GONE);
				}

				// Each optional detail row is hidden when its text is empty and shown with the
				// text when present.
				if (ValidateHelper.isEmptyString(wantBuy.getSelling_point())) {//买需描述
					holder.buyDesLayout.setVisibility(View.GONE);
				} else {
					holder.buyDesLayout.setVisibility(View.VISIBLE);
					holder.buyDescText.setText("" + wantBuy.getSelling_point());
				}
				if (ValidateHelper.isEmptyString(wantBuy.getMining_area())) {//买需地址
					holder.buyAddressLayout.setVisibility(View.GONE);
				} else {
					holder.buyAddressLayout.setVisibility(View.VISIBLE);
					holder.buyAddressText.setText("" + wantBuy.getMining_area());
				}
				if (ValidateHelper.isEmptyString(wantBuy.getUse_mining_area())) {//使用地址
					holder.buyUseAddressLayout.setVisibility(View.GONE);
				} else {
					holder.buyUseAddressLayout.setVisibility(View.VISIBLE);
					holder.buyUseAddressText.setText("" + wantBuy.getUse_mining_area());
				}

				// Each flag records that its spec row was hidden, for the separator choices
				// further down.
				boolean isDiameterGone = false, isCrownGone = false, isHeightGone = false, isFZDGone = false;
				// A spec counts as missing only when its string form is exactly "0.0".
				String diameter = wantBuy.getRod_diameter() + "";
				if (diameter.equals("0.0")) {
					holder.diameterLayout.setVisibility(View.GONE);
					isDiameterGone = true;
				} else {
					holder.diameterLayout.setVisibility(View.VISIBLE);
					holder.diameterText.setText(diameter + "cm");
				}

				String crownS = wantBuy.getCrown_width_s() + "";
				String crownE = wantBuy.getCrown_width_e() + "";
				// Crown width is a start and end pair. Both missing hides the row, and one present
				// shows that value alone. Both present joins them, so 50.0 and 80.0 give
				// "50.0-80.0cm", while 50.0 with 0.0 gives "50.0cm".
				if (crownS.equals("0.0") && crownE.equals("0.0")) {
					holder.crownLayout.setVisibility(View.GONE);
					isCrownGone = true;
				} else if (!crownS.equals("0.0") && crownE.equals("0.0")) {
					holder.crownLayout.setVisibility(View.VISIBLE);
					holder.crownText.setText(crownS + "cm");
				} else if (crownS.equals("0.0") && !crownE.equals("0.0")) {
					holder.crownLayout.setVisibility(View.VISIBLE);
					holder.crownText.setText(crownE + "cm");
				} else if (!crownS.equals("0.0") && !crownE.equals("0.0")) {
					holder.crownLayout.setVisibility(View.VISIBLE);
					holder.crownText.setText(crownS + "-" + crownE + "cm");
				}

				String heightS = wantBuy.getHeight_s() + "";
				String heightE = wantBuy.getHeight_e() + "";
				// Height follows the same start and end rule as crown width.
				if (heightS.equals("0.0") && heightE.equals("0.0")) {
					holder.heightLayout.setVisibility(View.GONE);
					isHeightGone = true;
				} else if (!heightS.equals("0.0") && heightE.equals("0.0")) {
					holder.heightLayout.setVisibility(View.VISIBLE);
					holder.heightText.setText(heightS + "cm");
				} else if (heightS.equals("0.0") && !heightE.equals("0.0")) {
					holder.heightLayout.setVisibility(View.VISIBLE);
					holder.heightText.setText(heightE + "cm");
				} else if (!heightS.equals("0.0") && !heightE.equals("0.0")) {
					holder.heightLayout.setVisibility(View.VISIBLE);
					holder.heightText.setText(heightS + "-" + heightE + "cm");
				}


				String branch = wantBuy.getBranch_point() + "";
				if (branch.equals("0.0")) {
					holder.branchLayout.setVisibility(View.GONE);
					isFZDGone = true;
				} else {
					holder.branchLayout.setVisibility(View.VISIBLE);
					holder.branchText.setText(branch + "cm");
				}

				// text1 shows only when exactly one of diameter and crown width is visible, and
				// both or neither hide it. When diameter remains, the saved inflated margin is
				// restored, because a recycled row may still carry the 10-pixel margin. When only
				// crown width remains, setMargins gives a 10-pixel left margin and zeroes the
				// other three.
				if (!isDiameterGone & isCrownGone) {
					holder.text1.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.text1.getLayoutParams();
					params.leftMargin = holder.text1Margin;
					holder.text1.setLayoutParams(params);
				} else if (isDiameterGone & !isCrownGone) {
					holder.text1.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.text1.getLayoutParams();
					params.setMargins(10, 0, 0, 0);
					holder.text1.setLayoutParams(params);
				} else {
					holder.text1.setVisibility(View.GONE);
				}

				// text2 follows the same rule for height and branch point: shown only when exactly
				// one of the two is visible, with the saved margin when height remains and a
				// 10-pixel left margin when only branch point remains.
				if (!isHeightGone & isFZDGone) {
					holder.text2.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.text2.getLayoutParams();
					params.leftMargin = holder.text2Margin;
					holder.text2.setLayoutParams(params);
				} else if (!isFZDGone & isHeightGone) {
					holder.text2.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.text2.getLayoutParams();
					params.setMargins(10, 0, 0, 0);
					holder.text2.setLayoutParams(params);
				} else {
					holder.text2.setVisibility(View.GONE);
				}

				// Each flag becomes true when its row is hidden (id "0" or empty) and stays false
				// for ids "1" to "3".
				boolean isPayVisble = false, isUrgencyVisible = false;
				// Payment ids "1", "2" and "3" each select a fixed label for the pay row.
				String pay = wantBuy.getPayment_methods_dictionary_id() + "";
				if (pay.equals("0") || ValidateHelper.isEmptyString(pay)) {
					isPayVisble = true;
					holder.payLayout.setVisibility(View.GONE);
				} else if (pay.equals("1")) {
					holder.payLayout.setVisibility(View.VISIBLE);
					holder.payText.setText("上车付款");
					isPayVisble = false;
				} else if (pay.equals("2")) {
					holder.payLayout.setVisibility(View.VISIBLE);
					holder.payText.setText("货到付款");
					isPayVisble = false;
				} else if (pay.equals("3")) {
					holder.payLayout.setVisibility(View.VISIBLE);
					holder.payText.setText("账期");
				}

				// Urgency ids map the same way, with "1", "2" and "3" each selecting a fixed
				// label.
				String urgency = wantBuy.getUrgency_level_id() + "";
				if (urgency.equals("0") || ValidateHelper.isEmptyString(urgency)) {
					isUrgencyVisible = true;
					holder.urgencyLayout.setVisibility(View.GONE);
				} else if (urgency.equals("1")) {
					holder.urgencyLayout.setVisibility(View.VISIBLE);
					holder.urgencyText.setText("询价");
					isUrgencyVisible = false;
				} else if (urgency.equals("2")) {
					holder.urgencyLayout.setVisibility(View.VISIBLE);
					holder.urgencyText.setText("立即采购");
					isUrgencyVisible = false;
				} else if (urgency.equals("3")) {
					holder.urgencyLayout.setVisibility(View.VISIBLE);
					holder.urgencyText.setText("计划采购");
				}

				// text3 shows only when exactly one of the pay and urgency rows is hidden; for
				// example pay "1" with urgency "0" shows it, while both shown or both hidden hide
				// it.
				if ((isPayVisble & !isUrgencyVisible) || (!isPayVisble & isUrgencyVisible)) {
					holder.text3.setVisibility(View.VISIBLE);
				} else {
					holder.text3.setVisibility(View.GONE);
				}

				// The picture field holds a JSON array parsed into Picture objects; an empty
				// string or an empty parsed list hides the grid.
				String urls = wantBuy.getWant_buy_url();
				if (ValidateHelper.isNotEmptyString(urls)) {
					final ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(urls, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(list)) {
						holder.imageGrid.setVisibility(View.VISIBLE);
						// MethordUtil.getParam sizes the cells from the picture count, and a new
						// PictureGridAdapter is set on every bind so the grid shows this row's
						// pictures and not a recycled row's.
						RelativeLayout.LayoutParams param = MethordUtil.getParam(activity, holder.imageGrid, list.size());
						pictureAdapter = new PictureGridAdapter(activity, list, param, false, true, false);
						holder.imageGrid.setAdapter(pictureAdapter);
						holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								if (MethordUtil.isNetworkConnected(activity)) {
									Bundle bundle = new Bundle();
									bundle.putInt("position", position);
									bundle.putBoolean("internet", true);
									bundle.putSerializable("arrayPicture", list);
									activity.startActivityByClass(ImagePagerActivity.class, bundle);
									activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
								} else {
									activity.showToast("网络连接失败，请检查网络");
								}
							}
						});
					} else {
						holder.imageGrid.setVisibility(View.GONE);
					}
				} else {
					holder.imageGrid.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Holds a row's looked-up views so recycled rows skip findViewById; text1Margin and
	 * text2Margin keep the separators' inflated left margins for restoring.
	 */
	private static class CollectViewHolder {

		LinearLayout userInfoLayout;
		SimpleDraweeView headImage;
		ImageView identityImage, sexImage, typeImage, industryImage;
		TextView nameText, companyText, goodsNameText, numberText, priceText, timeText, addressText, diameterText, heightText, crownText, branchText;
		LinearLayout diameterLayout, heightLayout, crownLayout, branchLayout;
		OVGridView imageGrid;
		TextView text1, text2, text3;
		int text1Margin, text2Margin;

		LinearLayout proDescriptionLayout, buyDescriptionLayout, buyDesLayout, buyAddressLayout, buyUseAddressLayout;//买详情title
		LinearLayout buyOtherLayout, payLayout, urgencyLayout;//采购方式、采购紧急程度包含布局
		TextView buyDescText, buyAddressText, buyUseAddressText, payText, urgencyText;
		LinearLayout otherBottomLayout, selfBottomLayout, userCheckLayout;
		TextView collectTimeText,collectCancelText;
	}

}
