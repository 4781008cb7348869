/*
 * Binds each want-to-buy post to a ListView row: poster identity, variety and quantity, places, a
 * size summary, photos, like and comment counts, and click handlers. The listType string picks the
 * footer: "buyall" shows the public like/comment bar, "buyuser" hides the poster header and shows
 * the share/comment/edit/delete bar only on the current user's own posts, and "buycollect" hides
 * both bars and shows the collection layout. Row views are cached in a ViewHolder stored as the
 * row's tag, and because rows are recycled, each bind sets the visibility of most sections again.
 * Taps go to the AllListClickListener passed in, except the profile and edit screens, which this
 * adapter starts itself.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class WantBuyListAdapter extends DataListAdapter {

	private List<WantBuyModel> wantBuyList;
	private BaseActivity activity;
	/**
	 * Selects the footer variant; getItemView compares it with equals, so it must not be null.
	 */
	private String listType;
	private ListView listView;
	private AllListClickListener listener;
	private CollectModel collectModel = new CollectModel();
	public WantBuyListAdapter(BaseActivity activity, List<WantBuyModel> wantBuyList,
							  String listType, ListView listView,
							  AllListClickListener listener) {
		super(wantBuyList);
		this.activity = activity;
		this.wantBuyList = wantBuyList;
		this.listType = listType;
		this.listView = listView;
		this.listener = listener;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		// The item comes from the superclass, which was given wantBuyList, and is cast to the
		// model type; a null item leaves the row with only the section resets below.
		final WantBuyModel model = (WantBuyModel) getItem(position);
		// A new row is inflated and each child view is looked up once; recycled rows reuse those
		// lookups through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_providet, null);
			holder.userInfoTop = (LinearLayout) convertView.findViewById(R.id.ll_user_info_top);
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_provide_user_item_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_provide_user_item_name);
			holder.companyText = (TextView) convertView.findViewById(R.id.tv_provide_user_item_company);
			holder.buqImage = (ImageView) convertView.findViewById(R.id.iv_provide_item_bq);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_sex);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_type);
			holder.industryImage = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_industry);
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_content_goodsname);
			holder.numText = (TextView) convertView.findViewById(R.id.tv_content_num);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_content_price);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_include_pro_time);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_include_pro_address);
			holder.diameterText = (TextView) convertView.findViewById(R.id.tv_diameter_text);
			holder.heightText = (TextView) convertView.findViewById(R.id.tv_height_text);
			holder.crownText = (TextView) convertView.findViewById(R.id.tv_crown_text);
			holder.fzdText = (TextView) convertView.findViewById(R.id.tv_fzd_text);
			holder.diameterLayout = (LinearLayout) convertView.findViewById(R.id.rl_diameter);
			holder.heightLayout = (LinearLayout) convertView.findViewById(R.id.rl_height);
			holder.crownLayout = (LinearLayout) convertView.findViewById(R.id.rl_crown);
			holder.fzdLayout = (LinearLayout) convertView.findViewById(R.id.rl_fzd);
			holder.imageGrid = (NineGridLayout) convertView.findViewById(R.id.gv_post_content_image);
			holder.text1 = (TextView) convertView.findViewById(R.id.tv_text1);
			holder.text2 = (TextView) convertView.findViewById(R.id.tv_text2);
			holder.text3 = (TextView) convertView.findViewById(R.id.tv_text3);

			holder.proDescriptionLayout = (LinearLayout) convertView.findViewById(R.id.ll_include_pro_description);
			holder.proDesLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_pro_des);
			holder.proAddressLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_pro_address);
			holder.proDescriptionText = (TextView) convertView.findViewById(R.id.tv_pro_content_description);
			holder.proAddressText = (TextView) convertView.findViewById(R.id.tv_pro_content_address);

			holder.proContentDescriptionText = (TextView) convertView.findViewById(R.id.tv_include_pro_content_descripition);

			holder.buyDescriptionLayout = (LinearLayout) convertView.findViewById(R.id.ll_include_buy_description);
			holder.buyDesLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_des);
			holder.buyAddressLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_address);
			holder.buyUseAddressLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_useaddress);

			holder.buyDescriptionText = (TextView) convertView.findViewById(R.id.tv_buy_content_descrition);
			holder.buyAddressText = (TextView) convertView.findViewById(R.id.tv_buy_content_address);
			holder.buyUseAddressText = (TextView) convertView.findViewById(R.id.tv_buy_content_useaddress);

			holder.buyOtherLayout = (LinearLayout) convertView.findViewById(R.id.ll_include_buy_other);
			holder.payLayout = (LinearLayout) convertView.findViewById(R.id.rl_buy_pay);
			holder.urgencyLayout = (LinearLayout) convertView.findViewById(R.id.rl_buy_urgency_state);
			holder.payText = (TextView) convertView.findViewById(R.id.tv_buy_pay);
			holder.urgencyText = (TextView) convertView.findViewById(R.id.tv_buy_urgency_state);
			holder.otherBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_other_pro_list_bottom);
			holder.commentText = (TextView) convertView.findViewById(R.id.cb_provide_item_comment);
			holder.agreeCheckBox = (CheckBox) convertView.findViewById(R.id.cb_provide_item_agree);
			holder.agreeLayout = (LinearLayout) convertView.findViewById(R.id.rl_pro_agree);
			holder.agreeCountText = (TextView) convertView.findViewById(R.id.tv_pro_agree_count);
			holder.agreeImage = (ImageView) convertView.findViewById(R.id.iv_pro_agree);
			holder.provideTimeText = (TextView) convertView.findViewById(R.id.tv_provide_item_time);
			holder.selfBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_self_pro_list_bottom_layout);
			holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_self_list_bottom_share);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_self_list_bottom_comment);
			holder.editLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_self_list_bottom_edit);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.rl_include_self_list_bottom_delete);

			holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.rl_user_check_layout);
			holder.collectTimeText = (TextView) convertView.findViewById(R.id.tv_include_collect_time);
			holder.collectCancelText = (TextView) convertView.findViewById(R.id.tv_include_collect_cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may come from any earlier state, so these sections are reset before any
		// data is bound; "buycollect" shows the check layout again below.
		holder.proDescriptionLayout.setVisibility(View.GONE);
		holder.buyDescriptionLayout.setVisibility(View.VISIBLE);
		holder.buyOtherLayout.setVisibility(View.GONE);
		holder.checkLayout.setVisibility(View.GONE);
		if (model != null) {
			// user is an adapter field that is overwritten on each bind, so it holds this poster
			// only until the next row binds.
			user = new User();
			YLog.E("wantBuyModel=" + model);
			if (model.getUserChildrenInfo() != null) {
				user = model.getUserChildrenInfo();
				// With a value other than the three below, both footers keep whatever visibility
				// the recycled row had.
				if (listType.equals("buyall")) {
					holder.otherBottomLayout.setVisibility(View.VISIBLE);
					holder.selfBottomLayout.setVisibility(View.GONE);
				} else if (listType.equals("buyuser")) {
					holder.userInfoTop.setVisibility(View.GONE);
					// The poster's own posts get the owner bar; posts by anyone else get the
					// public bar.
					if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
						holder.otherBottomLayout.setVisibility(View.GONE);
						holder.selfBottomLayout.setVisibility(View.VISIBLE);
					} else {
						holder.otherBottomLayout.setVisibility(View.VISIBLE);
						holder.selfBottomLayout.setVisibility(View.GONE);
					}
				} else if (listType.equals("buycollect")) {
					holder.otherBottomLayout.setVisibility(View.GONE);
					holder.selfBottomLayout.setVisibility(View.GONE);
					holder.checkLayout.setVisibility(View.VISIBLE);
				}

				// A missing nickname or company becomes empty text, which also clears a recycled
				// row's old value.
				String username = "";
				if (!ValidateHelper.isEmptyString(user.getNickname())) {
					username = user.getNickname();
				}
				holder.nameText.setText(username);

				String company = "";
				if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
					company = user.getCompany_name();
				}
				holder.companyText.setText(company);

				String headUrl = user.getHeed_image_url();
				// The image address is the UserCtl path, then the stored relative path, then the
				// "@!header" suffix; with no path, the default head drawable is shown.
				if (ValidateHelper.isNotEmptyString(headUrl)) {
					activity.loadImage(holder.headImage,
							UserCtl.getUrlPath() + headUrl + "@!header", true);
				} else {
					holder.headImage
							.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
				}

				int itypeId = user.getI_type_id();
				if (itypeId == 0) {
					holder.industryImage.setVisibility(View.GONE);
				} else {
					holder.industryImage.setVisibility(View.GONE);
					holder.industryImage.setImageResource(YocavaHelper.getIndustryImage(itypeId));
				}
				int identity_key = user.getIdentity_key();
				if (identity_key == 1 || identity_key == 0) {
					holder.buqImage.setVisibility(View.GONE);
				} else {
					holder.buqImage.setVisibility(View.GONE);
					holder.buqImage.setImageResource(YocavaHelper.getPersonCard(identity_key));
				}
				// Concatenating with "" makes this a string compare whatever type getSexy returns;
				// only "2" picks the girl icon, and every other value picks the boy icon.
				if (("" + user.getSexy()).equals("2")) {
					holder.sexImage
							.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
				} else {
					holder.sexImage
							.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
				}


				// Opening the profile needs a network connection, and otherwise only shows a
				// toast; the user object is read from the model again at click time.
				holder.userInfoTop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MethordUtil.isNetworkConnected(activity)) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("toperson", model.getUserChildrenInfo());
							activity.startActivityByClass(PersonActivity.class, bundle);
						} else {
							activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
						}
					}
				});

				holder.headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ClickHead receives the stored relative image path, not the full address
						// built above.
						listener.ClickHead(position, model.getUserChildrenInfo().getHeed_image_url());
					}
				});
			} else {
				// With no poster info, the header is cleared and its click handlers dropped, so a
				// recycled row cannot open a previous poster's profile.
				holder.nameText.setText("");
				holder.companyText.setText("");
				holder.headImage
						.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
				holder.userInfoTop.setOnClickListener(null);
				holder.headImage.setOnClickListener(null);
			}
			// The price view is hidden for every post bound here, and the type icon is always the
			// buy tag.
			holder.priceText.setVisibility(View.GONE);
			holder.typeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_buy_tag));
			String strgoodsName = "";
			if (!ValidateHelper.isEmptyString(model.getVarieties())) {
				strgoodsName = model.getVarieties();
			}
			holder.goodsNameText.setText(strgoodsName);
			// Quantity is shown in parentheses, e.g. 50 becomes "(50)".
			holder.numText.setText("(" + model.getNumber() + ")");
			String stime = "";
			// Upload time is converted by YocavaHelper.stringToDate, and empty input gives empty
			// text; the same conversion fills provideTimeText further down.
			if (ValidateHelper.isNotEmptyString(model.getUploadtime())) {
				stime = YocavaHelper.stringToDate(model.getUploadtime());
			}
			holder.timeText.setText(stime);

			if (ValidateHelper.isNotEmptyString(model.getAddress())) {
				String saddress = model.getAddress();
				holder.addressText.setVisibility(View.VISIBLE);
				holder.addressText.setText(saddress);
			} else {
				holder.addressText.setVisibility(View.GONE);
			}
			// Selling point, mining area and use area each show their row only when non-empty, and
			// hide it otherwise so recycled rows lose stale text.
			if (ValidateHelper.isEmptyString(model.getSelling_point())) {
				holder.buyDesLayout.setVisibility(View.GONE);
			} else {
				holder.buyDesLayout.setVisibility(View.VISIBLE);
				holder.buyDescriptionText.setText(model.getSelling_point());
			}

			if (ValidateHelper.isEmptyString(model.getMining_area())) {
				holder.buyAddressLayout.setVisibility(View.GONE);
			} else {
				holder.buyAddressLayout.setVisibility(View.VISIBLE);
				holder.buyAddressText.setText(model.getMining_area());
			}

			if (ValidateHelper.isEmptyString(model.getUse_mining_area())) {
				holder.buyUseAddressLayout.setVisibility(View.GONE);
			} else {
				holder.buyUseAddressLayout.setVisibility(View.VISIBLE);
				holder.buyUseAddressText.setText(model.getUse_mining_area());
			}

			// buildSpecText runs twice, once to test and once to set the text; it returns "" when
			// every size reads "0.0", which hides the line.
			if (ValidateHelper.isNotEmptyString(buildSpecText(model))) {
				holder.proContentDescriptionText.setVisibility(View.VISIBLE);
				holder.proContentDescriptionText.setText(buildSpecText(model));
			} else {
				holder.proContentDescriptionText.setVisibility(View.GONE);
			}

			String pictureStr = model.getWant_buy_url();
			if (ValidateHelper.isNotEmptyString(pictureStr)) {
				// The picture string is parsed as a JSON list of Picture; a null or empty result
				// hides the grid, just as a missing string does.
				ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(pictureStr,
						Picture.class);
				if (pictures != null && pictures.size() > 0) {
					holder.imageGrid.setVisibility(View.VISIBLE);
					holder.imageGrid.setmImageUrlList(pictures);
				} else {
					holder.imageGrid.setVisibility(View.GONE);
				}
			} else {
				holder.imageGrid.setVisibility(View.GONE);
			}
			String ptime = "";
			if (ValidateHelper.isNotEmptyString(model.getUploadtime())) {
				ptime = YocavaHelper.stringToDate(model.getUploadtime());
			}
			holder.provideTimeText.setText(ptime);
			int agreeCount = model.getClickLikeTotal();
			holder.agreeCountText.setText("" + agreeCount);
			// Only the value 1 counts as liked; hasLiked is an adapter field shared by all rows.
			if (model.getHasClickLike() == 1) {
				hasLiked = true;
				holder.agreeImage
						.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
			} else {
				holder.agreeImage
						.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
			}
			int commentCount = model.getCommentTotal();
			// A zero count shows the label 留言 instead of the number.
			if (commentCount == 0) {
				holder.commentText.setText("留言");
			} else {
				holder.commentText.setText(commentCount + "");
			}
			// The false flag marks a tap from the public footer; the owner footer's comment button
			// passes true.
			holder.commentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.CommentData(position, model, false);
				}
			});
			holder.agreeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.AgreeData(position, model);
				}
			});
			// Sharing needs both a connection and a passing isCheckLogin check; offline shows a
			// toast, and a failed login check does nothing here.
			holder.shareLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MethordUtil.isNetworkConnected(activity)) {
						if (activity.isCheckLogin()) {
							listener.ShareData(position, model);
						}
					} else {
						activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
					}
				}
			});
			holder.commentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MethordUtil.isNetworkConnected(activity)) {
						listener.CommentData(position, model, true);
					} else {
						activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
					}
				}
			});
			// Opens the post editor with the model, its list position and edit=true; the owning
			// activity receives the result under request code 150.
			holder.editLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MethordUtil.isNetworkConnected(activity)) {
						Intent intent = new Intent(activity, PostBuyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("procontenttoedit", model);
						intent.putExtras(bundle);
						intent.putExtra("index", position);
						intent.putExtra("edit", true);
						activity.startActivityForResult(intent, 150);
					} else {
						activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
					}
				}
			});
			// Deletion is handed to the listener without a network check.
			holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.DeleteData(position, model);
				}
			});

			holder.collectCancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!MethordUtil.isNetworkConnected(activity)) {
						activity.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Bind-time scratch state shared by all rows: getItemView reassigns holder and user on every
	 * call, and the click handlers capture position and model instead of these fields.
	 */
	ViewHolder holder = null;
	User user = null;
	boolean hasCheck = false;
	boolean hasLiked = false;

	/**
	 * Joins the size tags into one line, e.g. diameter 5.0, crown 0.0 to 3.0, height 100.0 to
	 * 150.0 and branch point 0.0 give "#杆径5.0cm   #冠幅3.0cm   #高度100.0-150.0cm  ". A value whose
	 * text is "0.0" counts as unset.
	 */
	private String buildSpecText(WantBuyModel model){
		String strbgjc = "";
		String strgj = model.getRod_diameter()+"";
		if (strgj.equals("0.0")){
			strgj = "";
		} else {
			strgj = "#杆径"+strgj+"cm   ";
		}

		String strckf = model.getCrown_width_s()+"";
		String strckt = model.getCrown_width_e()+"";
		// Crown width is a range: both ends give "from-to", one end gives that value alone, and
		// neither gives nothing. When both ends are set, the joined text goes into strckt and
		// strckf is emptied, so the start is not repeated when the parts are concatenated.
		if (strckf.equals("0.0") && strckt.equals("0.0")) {
			strckf = "";
			strckt = "";
		} else if (!strckf.equals("0.0") && strckt.equals("0.0")) {
			strckf = "#冠幅"+strckf+"cm   ";
			strckt = "";
		} else if (strckf.equals("0.0") && !strckt.equals("0.0")) {
			strckt = "#冠幅"+strckt+"cm   ";
			strckf = "";
		} else if (!strckf.equals("0.0") && !strckt.equals("0.0")) {
			strckt = "#冠幅"+strckf+"-"+strckt+"cm   ";
			strckf = "";
		}

		String strhf = model.getHeight_s()+"";
		String strht = model.getHeight_e()+"";
		if (strhf.equals("0.0") && strht.equals("0.0")) {
			strhf = "";
			strht = "";
		} else if (!strhf.equals("0.0") && strht.equals("0.0")) {
			strhf = "#高度"+strhf+"cm   ";
			strht = "";
		} else if (strhf.equals("0.0") && !strht.equals("0.0")) {
			strht = "#高度"+strht+"cm   ";
			strhf = "";
		} else if (!strhf.equals("0.0") && !strht.equals("0.0")) {
			// Height follows the same range rule as crown width, but this segment ends in two
			// spaces rather than three.
			strht = "#高度"+strhf+"-"+strht+"cm  ";
			strhf = "";
		}

		String strfzd = model.getBranch_point()+"";
		if (strfzd.equals("0.0")) {
			strfzd = "";
		} else {
			strfzd = "#分枝点"+strfzd+"cm";
		}
		// Segments are joined in a fixed order of diameter, crown, height and branch point; empty
		// ones add nothing.
		strbgjc = ""+strgj+strckf+strckt+strhf+strht+strfzd;
		return strbgjc;
	}


	/**
	 * Holds the child views of one inflated row and is stored as the row's tag, so findViewById
	 * runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		private LinearLayout userInfoTop;
		private SimpleDraweeView headImage;
		private TextView nameText;
		private TextView companyText;
		private ImageView buqImage;
		private ImageView sexImage;
		private ImageView typeImage;
		private ImageView industryImage;

		private TextView goodsNameText;
		private TextView numText;
		private TextView priceText;
		private TextView timeText;
		private TextView addressText;
		private TextView diameterText;
		private TextView heightText;
		private TextView crownText;
		private TextView fzdText;

		private NineGridLayout imageGrid;

		private LinearLayout diameterLayout;
		private LinearLayout heightLayout;
		private LinearLayout crownLayout;
		private LinearLayout fzdLayout;

		private TextView text1;
		private TextView text2;
		private TextView text3;

		private LinearLayout proDescriptionLayout;
		private LinearLayout proDesLayout;
		private LinearLayout proAddressLayout;

		private TextView proDescriptionText;
		private TextView proAddressText;

		private TextView proContentDescriptionText;

		private LinearLayout buyDescriptionLayout;
		private LinearLayout buyDesLayout;
		private LinearLayout buyAddressLayout;
		private LinearLayout buyUseAddressLayout;

		private TextView buyDescriptionText;
		private TextView buyAddressText;
		private TextView buyUseAddressText;

		private LinearLayout buyOtherLayout;
		private LinearLayout payLayout;
		private LinearLayout urgencyLayout;

		private TextView payText;
		private TextView urgencyText;

		private LinearLayout otherBottomLayout;
		private TextView commentText;
		private CheckBox agreeCheckBox;
		private LinearLayout agreeLayout;
		private TextView agreeCountText;
		private ImageView agreeImage;
		private TextView provideTimeText;

		private LinearLayout selfBottomLayout;
		private LinearLayout shareLayout;
		private LinearLayout commentLayout;
		private LinearLayout editLayout;
		private LinearLayout deleteLayout;

		private LinearLayout checkLayout;// 选中布局
		private TextView collectTimeText;// 收藏时间
		private TextView collectCancelText;// 取消收藏
	}

}
