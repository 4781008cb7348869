/*
 * Shows a bottom-anchored popup with five social platform buttons, a copy-link button and a cancel
 * button, and turns one content object into ShareSDK share parameters. show() stores the activity,
 * the content object and an integer shareType, makes the activity window translucent, inflates the
 * button layout and routes every button to onClick. onClick maps each platform button to a
 * position from 1 to 5 and calls share(). share() picks the ShareParams subclass by position,
 * fills image, title, text and link according to shareType, and hands the params to the matching
 * platform with this popup as the result listener. The link button instead builds the per-type
 * link in copyShareLink() and puts it on the clipboard. dismiss() restores the window and clears
 * the stored activity and data, so share() and copyShareLink() must run before dismiss(), which is
 * the order onClick uses.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.miaotu.workframe.R;
import com.widget.miaotu.common.YConstants;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for the popup buttons and as the ShareSDK callback for the share
 * started in share(). The fields below hold the state that one show() call leaves for those later
 * calls.
 */
public class SharePopup extends PopupWindow implements View.OnClickListener, PlatformActionListener {

	/**
	 * One popup is reused until it is dismissed, so each show() overwrites activity, data and type
	 * left by the previous caller.
	 */
	private static SharePopup instance;

	/**
	 * Buttons from dialog_all_share. They are looked up again on every show(), because each show()
	 * inflates a fresh layout.
	 */
	private TextView friendView;
	private TextView wemomentView;
	private TextView qqView;
	private TextView qzoneView;
	private TextView sinaView;
	private TextView linkView;
	private TextView cancelView;

	/**
	 * Bound in show() and cleared in dismiss(). share(), copyShareLink(), setDefaultImage() and
	 * getShareAppTitle() all read it without a null check, so they only work between show() and
	 * dismiss().
	 */
	private BaseActivity activity;

	/**
	 * The content to share. Its runtime class must match shareType (a SupplyModel for 1, a
	 * TopicModel for 2, a User for 9, and so on), because share() and copyShareLink() cast it
	 * without checking.
	 */
	private Object shareData;

	/**
	 * Selects the branch in share() and copyShareLink(); values 0 to 18 have branches. For any
	 * other value, share() sends params with only the share type set, and copyShareLink() writes
	 * nothing to the clipboard but still shows the toast.
	 */
	private int shareType;

	/**
	 * Typed views of shareData. Each is assigned by the branch for its type just before use, so no
	 * value carries over between calls.
	 */
	private SupplyModel supplyModel;
	private TopicModel topicModel;
	private WantBuyModel wantBuyModel;
	private InformationModel informationModel;
	private ActivityModel activityModel;
	private CrowdInfo crowdInfo;
	private ResumeModel resumeModel;
	private RecruitModel recruitModel;
	private CompanyModel companyModel;
	private QuestionModel questionModel;
	private MiaomuModel miaomuModel;

	/**
	 * Null until the first tap on the copy-link button. onClick assigns it right before
	 * copyShareLink() writes to it.
	 */
	ClipboardManager clipboard;
	/**
	 * Set by the type 9 and type 10 branches respectively, from the same shareData.
	 */
	private User user;
	private Vote vote;

	/**
	 * Created lazily on first use and reset when the popup is dismissed.
	 */
	public static SharePopup getInstance() {
		if (instance == null) {
			instance = new SharePopup();
		}
		return instance;
	}

	/**
	 * Must be called each time before the popup appears. It rebinds the activity, data and type,
	 * inflates a new content view and re-registers every button, so nothing from an earlier
	 * showing survives in the views. view is used only as the anchor for showAtLocation at the
	 * bottom edge, with zero offsets.
	 */
	public void show(BaseActivity activity, View view, Object shareData,
			int shareType) {
		// Spans the full screen width; the height follows the inflated button layout.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.shareData = shareData;
		this.shareType = shareType;
		this.activity = activity;
		// ShareSDK is initialised with this activity before share() looks up any platform.
		ShareSDK.initSDK(activity);

		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.dialog_all_share, null);
		setContentView(layout);

		friendView = (TextView) layout.findViewById(R.id.tv_share_friend);
		wemomentView = (TextView) layout.findViewById(R.id.tv_share_wemoment);
		qqView = (TextView) layout.findViewById(R.id.tv_share_qq);
		qzoneView = (TextView) layout.findViewById(R.id.tv_share_qzone);
		sinaView = (TextView) layout.findViewById(R.id.tv_share_sina);
		linkView = (TextView) layout.findViewById(R.id.tv_share_link);
		cancelView = (TextView) layout.findViewById(R.id.tv_all_share_cancel);

		friendView.setOnClickListener(this);
		wemomentView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		qzoneView.setOnClickListener(this);
		sinaView.setOnClickListener(this);
		linkView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		// Setting the activity window alpha to 0.8 makes the screen behind the popup translucent
		// while the popup shows; dismiss() sets it back to 1.
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha = 0.8f;
		activity.getWindow().setAttributes(layoutParams);
		// PopupWindow only closes on outside touches when it has a background, so an empty
		// BitmapDrawable is set before outside touches are enabled. Focusable lets the back key
		// close the popup as well.
		this.setBackgroundDrawable(new BitmapDrawable());

		setOutsideTouchable(true);
		setFocusable(true);

		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Each platform button maps to a fixed position that share() uses: friend 1, moments 2, QQ
		// 3, QZone 4, Sina 5. dismiss() runs after share() or copyShareLink() because it nulls
		// activity and shareData, which both methods read.
		int id = v.getId();
		if (id == R.id.tv_share_friend) {
			share(1);
			dismiss();
		} else if (id == R.id.tv_share_wemoment) {
			share(2);
			dismiss();
		} else if (id == R.id.tv_share_qq) {
			share(3);
			dismiss();
		} else if (id == R.id.tv_share_qzone) {
			share(4);
			dismiss();
		} else if (id == R.id.tv_share_sina) {
			share(5);
			dismiss();
		} else if (id == R.id.tv_share_link) {
			// The clipboard comes from the bound activity. copyShareLink() writes to this field,
			// and nothing else sets it.
			clipboard = (ClipboardManager)
			activity.getSystemService(activity.CLIPBOARD_SERVICE);
			copyShareLink();
			dismiss();
		} else if (id == R.id.tv_all_share_cancel) {
			dismiss();
		}
	}

	/**
	 * Fallback image for content that has no usable picture. It picks a fixed image URL for each
	 * of two specific package names. For any other package, or for null params, no image is set.
	 */
	private void setDefaultImage(Platform.ShareParams shareParams){
		if (shareParams != null){
			String zhongmiaohui = "com.widget.zhongmiaohui";
			String yiliang = "com.widget.yiliang";
			if (activity.getPackageName().equals(zhongmiaohui)){
				shareParams.setImageUrl("http://share.example/activities/20161014175358001.png");

			}else if (activity.getPackageName().equals(yiliang)){
				shareParams.setImageUrl("http://share.example/company/o_1b29u26ruinn1pmsmj1oenrs5h.png");
			}
		}
	}

	/**
	 * Works in three steps: it chooses the ShareParams subclass by position, lets the shareType
	 * branch fill image, title, text and link, then fetches the matching Platform and shares.
	 * onClick only passes positions 1 to 5. Across the branches, positions 3 and 4 get the link
	 * through setTitleUrl and the others through setUrl, while position 5 usually also carries the
	 * link inside its text.
	 */
	public void share(int position) {
		Platform.ShareParams shareParams = null;
		if (position == 1) {
			shareParams = new Wechat.ShareParams();

		} else if (position == 2) {
			shareParams = new WechatMoments.ShareParams();
		} else if (position == 3) {
			shareParams = new QQ.ShareParams();
		} else if (position == 4) {
			shareParams = new QZone.ShareParams();
		} else if (position == 5) {
			shareParams = new SinaWeibo.ShareParams();
		}
		// App invite. Title and text are built from the app_name resource. For Sina the text is
		// replaced by the app share URL alone, not appended to it.
		if (shareType == 0) {
			shareParams
					.setTitle("HI，朋友，友谊的小船不会翻，送你100个 "+activity.getResources().getString(R.string.app_name)+"积分，抵现金用");
			String text = "我一直在用"+activity.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦";
			shareParams.setText(position == 5 ? YocavaHelper.setShareUrl(
					activity, YConstants.APP_SHARE_URL) : text);

			// Invites have no content picture, so the package-specific default image is used in
			// this branch.
			setDefaultImage(shareParams);

			// QQ and QZone take the link as a title URL; Wechat, Moments and Sina take it as a
			// url.
			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.setShareUrl(activity,
						YConstants.APP_SHARE_URL));
			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.setShareUrl(activity,
						YConstants.APP_SHARE_URL));
			} else {
				shareParams.setUrl(YocavaHelper.setShareUrl(activity,
						YConstants.APP_SHARE_URL));
			}
		} else if (shareType == 1) {
			// supply_url holds a JSON list that JSONHelper parses into Picture objects. Only the
			// first picture is used: if its t_url is a.jpg, the image is UserCtl.getUrlPath() +
			// "a.jpg@!body". A null supply_url sets no image at all, while an empty string or an
			// empty list falls back to setDefaultImage.
			supplyModel = (SupplyModel) shareData;
			if (supplyModel.getSupply_url() != null) {

				String supply_url = supplyModel.getSupply_url();
				if (ValidateHelper.isNotEmptyString(supply_url)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(supply_url, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {
						String url = pictures.get(0).getT_url();
						shareParams.setImageUrl(UserCtl.getUrlPath() + url
								+ "@!body");
					}else {
						setDefaultImage(shareParams);
					}
				}else{
					setDefaultImage(shareParams);
				}

			}
			// Moments (position 2) also gets unit price and number in the title. The other
			// positions get only the variety, and every position gets the full line as text.
			if (position == 2) {
				shareParams.setTitle("供应-" + supplyModel.getVarieties() + ",单价："
						+ supplyModel.getUnit_price() + ",数量："
						+ supplyModel.getNumber());
			} else {
				shareParams.setTitle("供应-" + supplyModel.getVarieties());
			}
			String text = "供应-" + supplyModel.getVarieties() + ",单价："
					+ supplyModel.getUnit_price() + ",数量："
					+ supplyModel.getNumber();
			// Sina gets the text with the supply link (supply_id query) appended directly, with no
			// separator. The other platforms get the plain text.
			shareParams.setText(position == 5 ? text
					+ YocavaHelper.addAppkeyUrl(activity,
							YConstants.SUPPLY_SHARE + "?supply_id="
									+ supplyModel.getSupply_id()) : text);

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.SUPPLY_SHARE + "?supply_id="
								+ supplyModel.getSupply_id()));
			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.SUPPLY_SHARE + "?supply_id="
								+ supplyModel.getSupply_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.SUPPLY_SHARE + "?supply_id="
								+ supplyModel.getSupply_id()));
			}

		} else if (shareType == 2) {
			// Topic images follow the same first-picture rule as supplies, read from topic_url.
			topicModel = (TopicModel) shareData;
			if (topicModel.getTopic_url() != null) {

				String topic_url = topicModel.getTopic_url();
				if (ValidateHelper.isNotEmptyString(topic_url)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(topic_url, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {
						String url = pictures.get(0).getT_url();
						shareParams.setImageUrl(UserCtl.getUrlPath() + url
								+ "@!body");
					}else {
						setDefaultImage(shareParams);
					}
				}else {
					setDefaultImage(shareParams);
				}

			}
			// The title uses the nickname held by the UserCtl instance followed by a fixed phrase;
			// the topic content becomes the text.
			shareParams.setTitle(UserCtl.getInstance().getUserNickname() + "分享了一条话题");
			String text = topicModel.getTopic_content();
			shareParams.setText(position == 5 ? text
					+ YocavaHelper.addAppkeyUrl(activity,
							YConstants.TOPIC_SHARE + "?topic_id="
									+ topicModel.getTopic_id()) : text);
			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.TOPIC_SHARE + "?topic_id="
								+ topicModel.getTopic_id()));
			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.TOPIC_SHARE + "?topic_id="
								+ topicModel.getTopic_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.TOPIC_SHARE + "?topic_id="
								+ topicModel.getTopic_id()));
			}
		} else if (shareType == 3) {
			// Want-buy images follow the same first-picture rule, read from want_buy_url.
			wantBuyModel = (WantBuyModel) shareData;
			if (wantBuyModel.getWant_buy_url() != null) {

				String want_buy_url = wantBuyModel.getWant_buy_url();

				if (ValidateHelper.isNotEmptyString(want_buy_url)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(want_buy_url, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {
						String url = pictures.get(0).getT_url();
						shareParams.setImageUrl(UserCtl.getUrlPath() + url
								+ "@!body");
					}else {
						setDefaultImage(shareParams);
					}
				}else {
					setDefaultImage(shareParams);
				}

			}
			// As with supplies, only Moments puts the quantity into the title.
			if (position == 2) {
				shareParams.setTitle("求购-" + wantBuyModel.getVarieties() + ",数量："
						+ wantBuyModel.getNumber());
			} else {
				shareParams.setTitle("求购-" + wantBuyModel.getVarieties());
			}
			String text = "求购-" + wantBuyModel.getVarieties() + ",数量："
					+ wantBuyModel.getNumber();
			shareParams.setText(position == 5 ? text
					+ YocavaHelper.addAppkeyUrl(activity,
							YConstants.BUY_SHARE + "?want_buy_id="
									+ wantBuyModel.getWant_buy_id()) : text);
			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.BUY_SHARE + "?want_buy_id="
								+ wantBuyModel.getWant_buy_id()));
			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.BUY_SHARE + "?want_buy_id="
								+ wantBuyModel.getWant_buy_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.BUY_SHARE + "?want_buy_id="
								+ wantBuyModel.getWant_buy_id()));
			}
		} else if (shareType == 4) {
			// Same invite title and text as type 0, except that Sina gets the share URL appended
			// to the text rather than replacing it.
			shareParams
					.setTitle("HI，朋友，友谊的小船不会翻，送你100个 "+activity.getResources().getString(R.string.app_name)+"积分，抵现金用");
			String text = "我一直在用"+activity.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦";
			shareParams.setText(position == 5 ? text
					+ YocavaHelper.setShareUrl(activity,
							YConstants.APP_SHARE_URL) : text);

			setDefaultImage(shareParams);
			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.setShareUrl(activity,
						YConstants.APP_SHARE_URL));
			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.setShareUrl(activity,
						YConstants.APP_SHARE_URL));
			} else {
				shareParams.setUrl(YocavaHelper.setShareUrl(activity,
						YConstants.APP_SHARE_URL));
			}
		} else if (shareType == 5) {
			// Information images follow the same first-picture rule, read from info_url.
			informationModel = (InformationModel) shareData;
			if (informationModel.getInfo_url() != null) {

				String info_url = informationModel.getInfo_url();
				if (ValidateHelper.isNotEmptyString(info_url)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(info_url, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {
						String url = pictures.get(0).getT_url();
						shareParams.setImageUrl(UserCtl.getUrlPath() + url
								+ "@!body");
					}else {
						setDefaultImage(shareParams);
					}
				}else {
					setDefaultImage(shareParams);
				}

			}

            shareParams.setTitle(informationModel.getInfo_title());

            // An empty description keeps the default of app name plus getShareAppTitle(), except
            // on Sina, which gets only the link. A non-empty description is used as is, except on
            // Sina, which gets the title concatenated in front of the information URL before
            // addAppkeyUrl processes the whole string.
            String text = informationModel.getInfomation_desc();
            String defaultShareString = activity.getResources().getString(R.string.app_name)+"APP\n "+getShareAppTitle();
            if (ValidateHelper.isEmptyString(text)){
                if (position == 5){
                    defaultShareString = YocavaHelper.addAppkeyUrl(activity, informationModel.getInfomation_url()+"&platform=wechat");
                }
            }else {
                if (position == 5){
                    defaultShareString = YocavaHelper.addAppkeyUrl(activity, informationModel.getInfo_title()+informationModel.getInfomation_url()+"&platform=wechat");
                }else{
                    defaultShareString = text;
                }

            }

            shareParams.setText(defaultShareString);


			// Every position links to getInfomation_url() with &platform=wechat appended. Because
			// the appended part starts with &, it only reads as an extra query parameter when the
			// stored URL already contains a query string.
			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						informationModel.getInfomation_url()+"&platform=wechat"));
			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						informationModel.getInfomation_url()+"&platform=wechat"));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
						informationModel.getInfomation_url()+"&platform=wechat"));
			}
		} else if (shareType == 6) {
			// The activity picture is a full URL used directly, not a JSON list. null sets no
			// image; an empty string uses the default.
			activityModel = (ActivityModel) shareData;
			if (activityModel.getActivities_pic() != null) {

				String info_url = activityModel.getActivities_pic();
				if (ValidateHelper.isNotEmptyString(info_url)) {
					shareParams
							.setImageUrl(info_url);
				}else {
					setDefaultImage(shareParams);
				}

			}
			shareParams.setTitle(activityModel.getActivities_titile());

            // For platforms other than Sina, html_content is reduced to plain text with
            // Html.fromHtml. Sina gets the title followed by activities_content, or
            // activities_content alone when html_content is empty.
            String text = activityModel.getHtml_content();
            String defaultShareString = activity.getResources().getString(R.string.app_name)+"APP\n "+getShareAppTitle();
            if (ValidateHelper.isEmptyString(text)){
                if (position == 5){
                    defaultShareString = activityModel.getActivities_content();
                }
            }else {
                if (position == 5){
                    defaultShareString = activityModel.getActivities_titile() + activityModel.getActivities_content();
                }else{
                    defaultShareString = String.valueOf(Html.fromHtml(text));
                }

            }

            shareParams.setText(defaultShareString);

			// The link is built from activities_content through setShareUrl, the same value
			// copyShareLink() copies for type 6.
			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.setShareUrl(activity,
						activityModel.getActivities_content()));
			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.setShareUrl(activity,
						activityModel.getActivities_content()));
			} else {
				shareParams.setUrl(YocavaHelper.setShareUrl(activity,
						activityModel.getActivities_content()));
			}
		} else if (shareType == 7) {
			// Same image and text rules as type 6, but the link is the ACTIVITY_SHARE page for
			// activities_id.
			activityModel = (ActivityModel) shareData;
			if (activityModel.getActivities_pic() != null) {

				String info_url = activityModel.getActivities_pic();
				if (ValidateHelper.isNotEmptyString(info_url)) {
					shareParams
							.setImageUrl(info_url);
				}else {
					setDefaultImage(shareParams);
				}

			}
			shareParams.setTitle(activityModel.getActivities_titile());

           String text = activityModel.getHtml_content();
            String defaultShareString = activity.getResources().getString(R.string.app_name)+"APP\n "+getShareAppTitle();

            // For Sina, whether or not html_content is empty, the title is concatenated in front
            // of the ACTIVITY_SHARE link and the result is passed through addAppkeyUrl.
            if (ValidateHelper.isEmptyString(text)){
                if (position == 5){
                    defaultShareString = YocavaHelper.addAppkeyUrl(activity, activityModel.getActivities_titile()+YConstants.ACTIVITY_SHARE
                            + "?activities_id="
                            + activityModel.getActivities_id());
                }
            }else {
                if (position == 5){
                    defaultShareString = YocavaHelper.addAppkeyUrl(activity, activityModel.getActivities_titile()+YConstants.ACTIVITY_SHARE
                            + "?activities_id="
                            + activityModel.getActivities_id());
                }else{
                    defaultShareString = String.valueOf(Html.fromHtml(text));
                }

            }

            shareParams.setText(defaultShareString);

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.ACTIVITY_SHARE + "?activities_id="
								+ activityModel.getActivities_id()));
			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.ACTIVITY_SHARE + "?activities_id="
								+ activityModel.getActivities_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.ACTIVITY_SHARE + "?activities_id="
								+ activityModel.getActivities_id()));
			}
		} else if (shareType == 8) {
			// Company images follow the first-picture rule, read from company_image.
			companyModel = (CompanyModel) shareData;
			if (companyModel.getCompany_image() != null) {

				String info_url = companyModel.getCompany_image();
				if (ValidateHelper.isNotEmptyString(info_url)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(info_url, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {
						String url = pictures.get(0).getT_url();
						shareParams.setImageUrl(UserCtl.getUrlPath() + url
								+ "@!body");
					}else {
						setDefaultImage(shareParams);
					}
				}else {
					setDefaultImage(shareParams);
				}

			}
            // Sina text is the fixed bracketed prefix, the company name and the company link.
            // Elsewhere the main business follows a label, or a fixed app tagline is used when the
            // main business is empty.
            shareParams.setTitle("【园林云】" + companyModel.getCompany_name());
            String text = companyModel.getMain_business();
            if (position == 5) {
                shareParams.setText("【园林云】" + companyModel.getCompany_name()+YocavaHelper.addAppkeyUrl(activity,
                        YConstants.COMPANY_SHARE + "?id="
                                + companyModel.getCompany_id()));
            } else {
                if (ValidateHelper.isNotEmptyString(text)) {
                    shareParams.setText("主营："+text);
                }else{
                    shareParams.setText(activity.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。");
                }

            }

            if (position == 3) {
                shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
                        YConstants.COMPANY_SHARE + "?id="
                                + companyModel.getCompany_id()));
            } else if (position == 4) {
                shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
                        YConstants.COMPANY_SHARE + "?id="
                                + companyModel.getCompany_id()));
            } else {
                shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
                        YConstants.COMPANY_SHARE + "?id="
                                + companyModel.getCompany_id()
                ));
            }

        } else if (shareType == 9) {
            // The head image is a single relative path, not a JSON list, so it is prefixed and
            // suffixed directly.
            user = (User) shareData;

            String info_url = user.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(info_url)) {
                shareParams
                        .setImageUrl(UserCtl.getUrlPath() + info_url
                                + "@!body");
            }else {
                setDefaultImage(shareParams);
            }

            YLog.E("user",user.getUser_id() + "--" + user.getFollow_id() + user);
            shareParams.setTitle("【园林云】" + user.getNickname());
            String text = user.getMain_business();
            if (position == 5) {
                String defaultString = activity.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。";
                // The card link uses follow_id, not user_id, both here and in copyShareLink().
                shareParams.setText(defaultString+YocavaHelper.addAppkeyUrl(activity,
                        YConstants.USER_CARD_SHARE + "?id="
                                +user.getFollow_id()));
            } else {
                if (ValidateHelper.isNotEmptyString(text)) {
                    shareParams.setText("主营："+text);
                }else {
                    shareParams.setText(activity.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。");
                }

            }

            if (position == 3) {
                shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
                        YConstants.USER_CARD_SHARE + "?id="
                                + user.getFollow_id()));
            } else if (position == 4) {
                shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
                        YConstants.USER_CARD_SHARE + "?id="
                                + user.getFollow_id()));
            } else {
                shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
                        YConstants.USER_CARD_SHARE + "?id="
                                + user.getFollow_id()
                ));
            }

        }else if(shareType == 10){
            //vote
            vote = (Vote)shareData;
            // The text is built from up to three parts, each added only when non-empty, and the
            // name appears only together with project_code. For example, name A, code 12, an empty
            // city and company C give "A  #12  #C", and non-Sina platforms then get a fixed suffix
            // after it.
            String info_url = vote.getHead_image();
            if (ValidateHelper.isNotEmptyString(info_url)) {
                shareParams
                        .setImageUrl(UserCtl.getUrlPath() + info_url
                                + "@!body");
            } else {
                setDefaultImage(shareParams);
            }
            shareParams.setTitle("快来帮我投一票吧！能不能上榜就靠你了！");
            String textTemp = "";
            if (ValidateHelper.isNotEmptyString(vote.getProject_code())) {
                textTemp = vote.getName() + "  #" + vote.getProject_code();
            }
            if (ValidateHelper.isNotEmptyString(vote.getCity())) {
                textTemp += "  #" + vote.getCity();
            }

            if (ValidateHelper.isNotEmptyString(vote.getCompany_info())) {
                textTemp += "  #" + vote.getCompany_info();
            }

            if (position == 5) {
                // The Sina text appends the PERSON_VOTE_SHARE link as built here. The url and
                // title URL below additionally pass the same link through addAppkeyUrl.
                shareParams.setText("快来帮我投一票吧！能不能上榜就靠你了！" + YConstants.PERSON_VOTE_SHARE
                        + "?project_id=" + vote.getProject_id()
                        + "&ch_nm=" + vote.getLimitNum()
                        + "&vote_id=" + vote.getVote_id());
            } else {
                  shareParams.setText(textTemp + "  投我一票吧");
            }

            if (position == 3) {
                shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
                        YConstants.PERSON_VOTE_SHARE + "?project_id="
                                + vote.getProject_id()
                                + "&ch_nm=" + vote.getLimitNum()
                                + "&vote_id=" + vote.getVote_id()));

            } else if (position == 4) {
                shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
                        YConstants.PERSON_VOTE_SHARE + "?project_id="
                                + vote.getProject_id()
                                + "&ch_nm=" + vote.getLimitNum()
                                + "&vote_id=" + vote.getVote_id()));
            } else {
                shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
                        YConstants.PERSON_VOTE_SHARE + "?project_id="
                                + vote.getProject_id()
                                + "&ch_nm=" + vote.getLimitNum()
                                + "&vote_id=" + vote.getVote_id()
                ));
            }
        }
		else if(shareType == 11){
			//vote
			activityModel = (ActivityModel)shareData;
			// Same picture rule as type 6. The vote_id in every link below is the activity's
			// activities_id.
			if(activityModel.getActivities_pic() != null) {

				String info_url = activityModel.getActivities_pic();
				if (ValidateHelper.isNotEmptyString(info_url)) {
					shareParams
							.setImageUrl(info_url);
				}else {
					setDefaultImage(shareParams);
				}

			}
			shareParams.setTitle("快来帮我投一票吧！能不能上榜就靠你了！");

			if (position == 5) {
				shareParams.setText("快来帮我投一票吧！能不能上榜就靠你了！" + YocavaHelper.addAppkeyUrl(activity,
						YConstants.VOTE_SHARE + "?vote_id="
								+ activityModel.getActivities_id())
                         );
			} else {
				// On non-Sina platforms the activity title is the text, or the app-name default
				// when the title is empty.
				if (ValidateHelper.isEmptyString(activityModel.getActivities_titile())){
					shareParams.setText(activity.getResources().getString(R.string.app_name)+"APP\n "+getShareAppTitle());
				}else {
					shareParams.setText(activityModel.getActivities_titile());
				}
			}

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.VOTE_SHARE + "?vote_id="
								+ activityModel.getActivities_id()));

			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.VOTE_SHARE + "?vote_id="
								+ activityModel.getActivities_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.VOTE_SHARE + "?vote_id="
								+ activityModel.getActivities_id()));
			}


		}
		else if(shareType == 12){
			//vote list
			activityModel = (ActivityModel)shareData;
			// Same picture and text fallback as type 11. Only the title phrase and the
			// VOTE_LIST_SHARE link differ.
			if(activityModel.getActivities_pic() != null) {

				String info_url = activityModel.getActivities_pic();
				if (ValidateHelper.isNotEmptyString(info_url)) {
					shareParams
							.setImageUrl(info_url);
				}else {
					setDefaultImage(shareParams);
				}

			}
			shareParams.setTitle("行业最火爆的排行榜数据！");

			if (position == 5) {
				shareParams.setText("行业最火爆的排行榜数据！" + YocavaHelper.addAppkeyUrl(activity,
						YConstants.VOTE_LIST_SHARE+"?vote_id="+activityModel.getActivities_id())
                         );
			} else {
				if (ValidateHelper.isEmptyString(activityModel.getActivities_titile())){
					shareParams.setText(activity.getResources().getString(R.string.app_name)+"APP\n "+getShareAppTitle());
				}else{
					shareParams.setText(activityModel.getActivities_titile());
				}

			}

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.VOTE_LIST_SHARE + "?vote_id="
								+ activityModel.getActivities_id()));

			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.VOTE_LIST_SHARE + "?vote_id="
								+ activityModel.getActivities_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.VOTE_LIST_SHARE + "?vote_id="
								+ activityModel.getActivities_id()));
			}


		}
		else if (shareType == 13){
			crowdInfo = (CrowdInfo) shareData;
			// Unlike the other activity types, an empty but non-null picture string is still set
			// as the image; only null falls back to the default.
			if (crowdInfo.getActivities_pic() != null) {
				shareParams.setImageUrl((crowdInfo.getActivities_pic()));
			}else {
				setDefaultImage(shareParams);
			}
			shareParams.setTitle("众筹|"+crowdInfo.getActivities_titile());

			if (position == 5) {
				// The crowd id is appended directly to CROWD_SHARE_URL; no parameter name is added
				// here, and the same holds for the links below and in copyShareLink().
				shareParams.setText("众筹|"+crowdInfo.getActivities_titile() + YocavaHelper. addAppkeyUrl(activity,
						YConstants.CROWD_SHARE_URL + crowdInfo.getCrowd_id()));
			} else {
				String intro = crowdInfo.getActivities_intro();
				if (ValidateHelper.isNotEmptyString(intro)){
					shareParams.setText(intro);
				}else{
					shareParams.setText(activity.getResources().getString(R.string.app_name)+"APP\n "+getShareAppTitle());
				}

			}

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.CROWD_SHARE_URL + crowdInfo.getCrowd_id()));

			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.CROWD_SHARE_URL + crowdInfo.getCrowd_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,
						YConstants.CROWD_SHARE_URL + crowdInfo.getCrowd_id()));
			}

		}else if (shareType == 14){
			resumeModel = (ResumeModel) shareData;
			YLog.E("resumeModel===",resumeModel+"");
			// The resume head image is a single relative path, prefixed and suffixed like the user
			// card image.
			String info_url = resumeModel.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(info_url)) {
				shareParams
						.setImageUrl(UserCtl.getUrlPath() + info_url
								+ "@!body");
			}else {
				setDefaultImage(shareParams);
			}

			shareParams.setTitle("【招聘】强烈推荐！"+resumeModel.getNickname()+"求职"+resumeModel.getJob_name());

			if (position == 5) {
				shareParams.setText("【招聘】强烈推荐！"+resumeModel.getNickname()+"求职"+resumeModel.getJob_name()  +
						YocavaHelper. addAppkeyUrl(activity,YConstants.RESUME_SHARE_URL + resumeModel.getResume_id()));
			} else {
				// Non-Sina text shows work years and expected salary. The values are concatenated
				// as returned, so a null field appears as the word null.
				String text = "经验："+resumeModel.getYear_of_work()+"   期望薪资"+resumeModel.getSalary();
				shareParams.setText(text);
			}

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.RESUME_SHARE_URL + resumeModel.getResume_id()));

			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.RESUME_SHARE_URL+ resumeModel.getResume_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.RESUME_SHARE_URL+ resumeModel.getResume_id()));
			}
			YLog.E("URL===", YConstants.RESUME_SHARE_URL + resumeModel.getResume_id());

		}else if(shareType == 15){

			recruitModel = (RecruitModel) shareData;

			// The recruit head image follows the same single-path rule. The link appends job_id
			// directly to RECRUIR_SHARE_URL.
			String info_url = recruitModel.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(info_url)) {
				shareParams
						.setImageUrl(UserCtl.getUrlPath() + info_url
								+ "@!body");
			}else {
				setDefaultImage(shareParams);
			}

			shareParams.setTitle("【招聘】强烈推荐！"+recruitModel.getCompany_name()+"正在招聘"+recruitModel.getJob_name());
			if (position == 5) {
				shareParams.setText("【招聘】强烈推荐！"+recruitModel.getCompany_name()+"正在招聘"+recruitModel.getJob_name()  +
						YocavaHelper. addAppkeyUrl(activity,YConstants.RECRUIR_SHARE_URL + recruitModel.getJob_id()));
			} else {
				// Every non-Sina platform gets a fixed app tagline here, not content from the job.
				String text = activity.getResources().getString(R.string.app_name)+"-园林行业优秀企业与优秀人才的桥梁";

				shareParams.setText(text);
			}

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.RECRUIR_SHARE_URL + recruitModel.getJob_id()));

			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.RECRUIR_SHARE_URL+ recruitModel.getJob_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.RECRUIR_SHARE_URL+ recruitModel.getJob_id()));
			}

		}else if(shareType == 16){



			questionModel = (QuestionModel) shareData;

			// The image, text and link all come from getAnswerInfo(), so it must be non-null for
			// this type. Only the title comes from the question itself.
			String info_url = questionModel.getAnswerInfo().getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(info_url)) {
				shareParams
						.setImageUrl(UserCtl.getUrlPath() + info_url
								+ "@!body");
			}else {
				setDefaultImage(shareParams);
			}

			shareParams.setTitle(questionModel.getTitle());
			if (position == 5) {
				shareParams.setText(questionModel.getAnswerInfo().getAnswer_content() + YocavaHelper. addAppkeyUrl(activity,YConstants.QUESTION_SHARE_URL + questionModel.getAnswerInfo().getId()));
			} else {
				String text = questionModel.getAnswerInfo().getAnswer_content();
				shareParams.setText(text);
			}

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.QUESTION_SHARE_URL + questionModel.getAnswerInfo().getId()));

			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.QUESTION_SHARE_URL+ questionModel.getAnswerInfo().getId()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.QUESTION_SHARE_URL+ questionModel.getAnswerInfo().getId()));
			}
			YLog.E("URL",YConstants.QUESTION_SHARE_URL+ questionModel.getAnswerInfo().getId());


		}else if(shareType == 17){



			questionModel = (QuestionModel) shareData;

			// This type uses the question's own fields: head image, description as title,
			// user_desc as text, and its id in the FORME_SHARE_URL link.
			String info_url = questionModel.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(info_url)) {
				shareParams.setImageUrl(UserCtl.getUrlPath() + info_url+ "@!body");
			}else {
				setDefaultImage(shareParams);
			}

			shareParams.setTitle(questionModel.getDescription());

			if (position == 5) {
				shareParams.setText(questionModel.getUser_desc() + YocavaHelper. addAppkeyUrl(activity,YConstants.FORME_SHARE_URL + questionModel.getId()));
			} else {
				String text = questionModel.getUser_desc();
				shareParams.setText(text);
			}

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.FORME_SHARE_URL + questionModel.getId()));

			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.FORME_SHARE_URL+ questionModel.getId()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.FORME_SHARE_URL+ questionModel.getId()));
			}
			YLog.E("URL",YConstants.FORME_SHARE_URL+ questionModel.getId());


		}else if (shareType == 18) {
			miaomuModel = (MiaomuModel) shareData;
			// Nursery images follow the first-picture rule, read from show_pic.
			if (miaomuModel.getShow_pic() != null) {

				String info_url = miaomuModel.getShow_pic();
				if (ValidateHelper.isNotEmptyString(info_url)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(info_url, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {
						String url = pictures.get(0).getT_url();
						shareParams.setImageUrl(UserCtl.getUrlPath() + url
								+ "@!body");
					}else{
						setDefaultImage(shareParams);
					}
				}else{
					setDefaultImage(shareParams);
				}


			}
			// Moments gets the plant name with loading price and quantity in the title; the other
			// platforms get a fixed prefix and the name.
			if (position == 2) {
				shareParams.setTitle(miaomuModel.getPlant_name()+ ",装车价："
						+ miaomuModel.getLoading_price() + ",数量："
						+miaomuModel.getNum());
			} else {
				shareParams.setTitle("【供应】" + miaomuModel.getPlant_name());
			}

			String text = "装车价：" + miaomuModel.getLoading_price() + ",数量："
					+miaomuModel.getNum();
			shareParams.setText(position == 5 ? text
					+ YocavaHelper.addAppkeyUrl(activity,
					YConstants.SEEDING_SHARE_URL
							+ miaomuModel.getNursery_id()) : text);

			if (position == 3) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.SEEDING_SHARE_URL + miaomuModel.getNursery_id()));
			} else if (position == 4) {
				shareParams.setTitleUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.SEEDING_SHARE_URL + miaomuModel.getNursery_id()));
			} else {
				shareParams.setUrl(YocavaHelper.addAppkeyUrl(activity,YConstants.SEEDING_SHARE_URL + miaomuModel.getNursery_id()));
			}
			YLog.E("URL", YConstants.SEEDING_SHARE_URL + miaomuModel.getNursery_id());

		}

		// The platform is looked up with the same position mapping that chose the ShareParams
		// subclass, so the two always match.
		Platform platform = null;

		if (position == 1) {
			platform = ShareSDK.getPlatform(Wechat.NAME);
		} else if (position == 2) {
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
		} else if (position == 3) {
			platform = ShareSDK.getPlatform(QQ.NAME);
		} else if (position == 4) {
			platform = ShareSDK.getPlatform(QZone.NAME);
		} else if (position == 5) {
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		}

		// Every share is sent as a webpage card. This popup receives the onComplete, onError or
		// onCancel callback for it.
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform.setPlatformActionListener(this);
		platform.share(shareParams);
	}

	/**
	 * Copies the link share() would use for the current shareType. Types 0 and 4 are the
	 * exception: they copy a fixed site address through setShareUrl instead of APP_SHARE_URL. It
	 * needs clipboard and activity set, which onClick arranges before calling it, and the
	 * confirmation toast is shown whatever the type.
	 */
	public void copyShareLink() {
		if (shareType == 0) {
			clipboard.setText(YocavaHelper.setShareUrl(activity,
					"http://www.app.example/"));
		} else if (shareType == 1) {
			supplyModel = (SupplyModel) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.SUPPLY_SHARE + "?supply_id="
							+ supplyModel.getSupply_id()));
		} else if (shareType == 2) {
			topicModel = (TopicModel) shareData;

			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.TOPIC_SHARE + "?topic_id="
							+ topicModel.getTopic_id()));
		} else if (shareType == 3) {
			wantBuyModel = (WantBuyModel) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.BUY_SHARE + "?want_buy_id="
							+ wantBuyModel.getWant_buy_id()));
		} else if (shareType == 4) {
			clipboard.setText(YocavaHelper.setShareUrl(activity,
					"http://www.app.example/"));
		} else if (shareType == 5) {
			informationModel = (InformationModel) shareData;

			// The same &platform=wechat suffix as the type 5 share link is copied here, for every
			// platform.
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,informationModel.getInfomation_url()+"&platform=wechat"));

		} else if (shareType == 6) {
			activityModel = (ActivityModel) shareData;

			clipboard.setText(YocavaHelper.setShareUrl(activity, activityModel.getActivities_content()));

		} else if (shareType == 7) {
			activityModel = (ActivityModel) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,YConstants.ACTIVITY_SHARE + "?activities_id="+activityModel.getActivities_id()));
		} else if (shareType == 8) {
			companyModel = (CompanyModel) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.COMPANY_SHARE + "?id="
							+ companyModel.getCompany_id()));

		} else if (shareType == 9) {
			user = (User) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.USER_CARD_SHARE + "?id="
							+ user.getFollow_id()));
		} else if (shareType == 10) {
			vote = (Vote) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.PERSON_VOTE_SHARE + "?project_id="
							+ vote.getProject_id()
							+ "&ch_nm=" + vote.getLimitNum()
							+ "&vote_id=" + vote.getVote_id()
			));
		} else if (shareType == 11) {
			activityModel = (ActivityModel) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.VOTE_SHARE + "?vote_id="
							+ activityModel.getActivities_id()));
		}
		else if (shareType == 12) {
			activityModel = (ActivityModel) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.VOTE_LIST_SHARE + "?vote_id="
							+ activityModel.getActivities_id()));
		}
		else if (shareType == 13) {
			crowdInfo = (CrowdInfo) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.CROWD_SHARE_URL + crowdInfo.getCrowd_id()));
		}  else if (shareType == 14) {
			resumeModel = (ResumeModel) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.RESUME_SHARE_URL + resumeModel.getResume_id()));
		}
		else if (shareType == 15) {
			recruitModel = (RecruitModel) shareData;

			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.RECRUIR_SHARE_URL + recruitModel.getJob_id()));
		}
		else if (shareType == 16) {

			questionModel = (QuestionModel) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.QUESTION_SHARE_URL + questionModel.getAnswerInfo().getId()));
		}else if (shareType == 17) {

			questionModel = (QuestionModel) shareData;
			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.FORME_SHARE_URL + questionModel.getId()));
		}else if (shareType == 18) {

			miaomuModel = (MiaomuModel) shareData;

			clipboard.setText(YocavaHelper.addAppkeyUrl(activity,
					YConstants.SEEDING_SHARE_URL + miaomuModel.getNursery_id()));
		}



		activity.showToast("已复制");
	}

	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> hashMap) {
		YLog.E("onComplete");
		// After any successful share, whatever the content type, inviteFriendTask is called with
		// the current user model. A failure of that call is ignored.
		UserCtl.getInstance().inviteFriendTask(UserCtl.getInstance().getUserModel(), new ResponseListener() {
			@Override
			public void onSuccess() {
				YLog.E("invite frrend after");
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {

			}
		});
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		// Errors and cancellations are only logged; nothing is retried and no message is shown.
		YLog.E("onError", throwable + "");
	}

	@Override
	public void onCancel(Platform platform, int i) {
		YLog.E("onCancel");
	}

	/**
	 * Every close path ends here, including outside taps and the back key, so the dimming set in
	 * show() is always undone. The activity and data are released here, and the window is only
	 * touched while an activity is bound.
	 */
	@Override
	public void dismiss() {
		// The window is restored before activity is nulled below, because afterwards there is no
		// window left to reset.
		if (activity != null) {
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			attrs.alpha = 1f;
			activity.getWindow().setAttributes(attrs);
		}
		super.dismiss();
		activity = null;
		shareData = null;
		// Clears the shared instance only if it is this popup, so dismissing an older popup does
		// not discard a newer instance that getInstance() has since created.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Returns a package-specific string resource for two package names and an empty string for any
	 * other. In the empty case the default texts built in share() end with the app name, APP, a
	 * newline and a space.
	 */
	private String getShareAppTitle (){
		String title = "";

		if (activity.getPackageName().equals("com.widget.yiliang")){
			title = activity.getResources().getString(R.string.share_y_title);

		}else if (activity.getPackageName().equals("com.widget.mitaotu")){
			title = activity.getResources().getString(R.string.share_title);

		}
        return title;
    }
}
