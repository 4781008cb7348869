/*
 * Shows another user's profile. The User passed under the "toperson" extra goes to UserCtl, and
 * the user returned by that request fills the page through initData. initData fills the text
 * fields and hides each optional row whose value is empty. It then calls selectIdentity, which
 * makes a second request and shows one icon for each identity key returned. Tapping the avatar
 * opens ImagePagerActivity on the head image of the intent's user, and the back icon closes the
 * page.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

	private SimpleDraweeView ivImage;// 头像
	private TextView tvName;
	private TextView tvCompany;
	private TextView tvAddress;// 地址
	private TextView tvJob;// 岗位
	private TextView tvPhone;// 联系方式
	private TextView tvEmail;// 邮箱
	private TextView tvTell;
	private TextView tvMajor;
	private TextView tvDescription;
	private TextView tvRz;
	private ImageView ivBack;// 返回
	private ImageView ivCommon;// 常规
	private ImageView ivStation;// 站长
	private ImageView ivCooperation;// 合作伙伴
	private ImageView ivMember;// 会员
	private ImageView ivSeed;// 金牌
	private ImageView ivSex;
	private TextView tvTitle;
	private TextView tvICompny;// 认证公司名称
	private TextView tvIndustry;// 认证信息行业
	private TextView tvHy;

	User user;
	/**
	 * picHead and headList are replaced by new objects on each avatar tap in onClick.
	 */
	Picture picHead = new Picture();// 头像
	ArrayList<Picture> headList = new ArrayList<Picture>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_person_info);
		// The layout has its own title (tv_person_info_title) and back icon (iv_person_back), so
		// the base title bar is hidden.
		this.hideBaseTitleBar();
		initView();
	}

	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_person_info_title);
		tvTitle.setText("\u8be6\u7ec6\u8d44\u6599");
		ivBack = (ImageView) findViewById(R.id.iv_person_back);
		ivImage = (SimpleDraweeView) findViewById(R.id.iv_person_image);
		tvName = (TextView) findViewById(R.id.tv_person_name);
		tvCompany = (TextView) findViewById(R.id.tv_person_company);
		ivCommon = (ImageView) findViewById(R.id.tv_person_item_common);
		ivStation = (ImageView) findViewById(R.id.tv_person_item_station);
		ivCooperation = (ImageView) findViewById(R.id.tv_person_item_cooperation);
		ivMember = (ImageView) findViewById(R.id.tv_person_item_member);
		ivSeed = (ImageView) findViewById(R.id.tv_person_item_seed);
		tvAddress = (TextView) findViewById(R.id.tv_person_address);
		tvJob = (TextView) findViewById(R.id.tv_person_info_job);
		tvEmail = (TextView) findViewById(R.id.tv_person_info_email);
		tvPhone = (TextView) findViewById(R.id.tv_person_info_phone);
		tvTell = (TextView) findViewById(R.id.tv_person_info_tell);
		tvMajor = (TextView) findViewById(R.id.tv_person_info_major);
		tvDescription = (TextView) findViewById(R.id.tv_person_info_description);
		tvICompny = (TextView) findViewById(R.id.tv_person_info_company);
		tvIndustry = (TextView) findViewById(R.id.tv_person_info_industy);

		ivBack.setOnClickListener(this);
		ivImage.setOnClickListener(this);

		// The intent's user stays in this field for onClick. The page itself is filled from the
		// user the request returns, not from this one.
		user = (User) getValue4Intent("toperson");
		UserCtl.getInstance().getIdByUserInfo(user, new ResponseObjectListener() {
			@Override
			public void onSuccess(Object returnedObj) {
				// The reply is cast to User, and initData does nothing when it is null.
				onUserLoaded((User) returnedObj);
			}

			public void onUserLoaded(User user) {
				initData(user);
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
				Command.errorNoByShowToast(errorMdel, PersonInfoActivity.this);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void initData(User user) {
		if (user != null) {
			tvName.setText(user.getNickname());
			// The company name fills both the header line and the certification block, and both
			// rows hide together when it is empty.
			if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
				tvCompany.setText(user.getCompany_name());
				tvICompny.setText(user.getCompany_name());
			} else {
				tvCompany.setVisibility(View.GONE);
				tvICompny.setVisibility(View.GONE);
			}
			// i_type_id 职业
			int typeId = user.getI_type_id();
			// The icon and the label are chosen separately. A type id with no icon (imageId not
			// above 0) still shows its label when typeId is positive. A typeId of 0 or less hides
			// the label row.
			int imageId = YocavaHelper.getIndustryImage(typeId);
			if (imageId > 0) {
				tvIndustry.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(imageId), null, null, null);
			} else {
				tvIndustry.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			if (typeId > 0) {
				tvIndustry.setText(YocavaHelper.getDefaultIndustry(typeId));
			} else {
				tvIndustry.setVisibility(View.GONE);
			}
			String imageUser = user.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(imageUser)) {
				// The URL is UserCtl.getUrlPath(), then the stored path, then "@!header". For
				// example, the path "a.jpg" becomes getUrlPath() followed by "a.jpg@!header".
				loadImage(ivImage, UserCtl.getUrlPath() + imageUser + "@!header", true);
			} else {
				ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
			}
			// 最近工作地点
			String address = "";
			if (user.getAddressInfo() != null) {
				// The four parts are joined with no separator: province "X", city "Y", area "Z"
				// and street "W" show as "XYZW". When AddressInfo is null, address stays empty and
				// the row is hidden.
				address = user.getAddressInfo().getCompany_province() + user.getAddressInfo().getCompany_city()
						+ user.getAddressInfo().getCompany_area() + user.getAddressInfo().getCompany_street();
			}
			YLog.E("address", "" + address);
			if (ValidateHelper.isNotEmptyString(address)) {
				tvAddress.setText(address);
			} else {
				tvAddress.setVisibility(View.GONE);
			}

			// 岗位
			if (ValidateHelper.isNotEmptyString(user.getPosition())) {
				tvJob.setText(user.getPosition());
			} else {
				tvJob.setVisibility(View.GONE);
			}
			// 联系方式
			if (ValidateHelper.isNotEmptyString(user.getMobile())) {
				tvPhone.setText(user.getMobile());
			} else {
				tvPhone.setVisibility(View.GONE);
			}
			// 企业电话
			if (ValidateHelper.isNotEmptyString(user.getLandline())) {
				tvTell.setText(user.getLandline());
			} else {
				tvTell.setVisibility(View.GONE);
			}
			// 邮箱
			if (ValidateHelper.isNotEmptyString(user.getEmail())) {
				tvEmail.setText(user.getEmail());
			} else {
				tvEmail.setVisibility(View.GONE);
			}
			// Business direction and introduction are set even when empty, so their rows are never
			// hidden.
			tvMajor.setText(user.getBusiness_direction());
			tvDescription.setText(user.getBrief_introduction());
			// Identity icons are requested only after the profile arrives, using the loaded user.
			selectIdentity(user);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_person_back) {
			finish();
		} else if (id == R.id.iv_person_image) {
			// The network is checked first. The viewer opens only when the intent's user has a
			// non-empty head image URL; otherwise the tap does nothing.
			if (MethordUtil.isNetworkConnected(this)) {
				if (user != null) {
					if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
						picHead = new Picture();
						String url = user.getHeed_image_url();
						// Unlike loadImage in initData, the viewer gets the stored path without
						// UserCtl.getUrlPath() or the "@!header" suffix. With "position" 0 and
						// "internet" true, the viewer opens on this single picture.
						picHead.setT_url(url);
						headList = new ArrayList<Picture>();
						headList.add(0, picHead);
						Bundle bundle = new Bundle();
						bundle.putInt("position", 0);
						bundle.putBoolean("internet", true);
						bundle.putSerializable("arrayPicture", headList);
						startActivityByClass(ImagePagerActivity.class, bundle);
						// It is called right after the activity starts, so the fade animations
						// apply to this transition.
						this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				}
			} else {
				showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
			}
		}
	}

	/**
	 * 根据身份列表显示身份标签
	 */
	public void selectIdentity(User user) {
		if (user != null) {
			UserCtl.getInstance().selectIdentityById(user, new ResponseArrayListener<Integer>() {

				@Override
				public void onSuccess(ArrayList<Integer> result_list) {
					// Each key in the list makes one icon visible, so several icons can show. Null
					// entries and keys other than 1, 4, 5, 6 and 7 are skipped. Icons are only
					// ever made visible here, never hidden.
					if (ValidateHelper.isNotEmptyCollection(result_list)) {
						// 身份key 1 常规 4 站长 5 合伙人 6 金牌 7 命题人
						for (Integer identity : result_list) {
							if (identity != null) {
								switch (identity) {
								case 1:
									ivCommon.setVisibility(View.VISIBLE);
									break;
								case 4:
									ivStation.setVisibility(View.VISIBLE);
									break;
								case 5:
									ivCooperation.setVisibility(View.VISIBLE);
									break;
								case 6:
									ivSeed.setVisibility(View.VISIBLE);
									break;
								case 7:
									ivMember.setVisibility(View.VISIBLE);
									break;
								}
							}
						}
					}
				}

				@Override
				public void onFailure(ErrorMdel errorMdel) {
				}
			});
		}
	}

}
