/*
 * Shares one item to WeChat friends or WeChat Moments through ShareSDK as a web-page link, and
 * restores the activity's window alpha when it closes. shareType picks how the untyped data object
 * is read: 1 as a SupplyModel, 2 as a TopicModel, 3 as a WantBuyModel, while 4 ignores data and
 * sends a fixed invitation. Both share methods fill a ShareParams with an image, a title, a text
 * and a link, and register this class as the platform listener. When ShareSDK reports success,
 * onComplete sends an invite-friend task for the current user.
 */
package com.widget.miaotu.ui.views;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.miaotu.workframe.R;
import com.widget.miaotu.common.YConstants;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener,PlatformActionListener{
	BaseActivity activity;
	/**
	 * Must be set, together with data, before a share method runs; a value other than 1 to 4
	 * leaves the title, text, link and image unset.
	 */
	int shareType; // 1代表分享的是供应  2代表分享的是话题  3代表分享的是求购  4代表邀请好友
	
	SupplyModel supplyModel ;
	TopicModel topicModel;
	WantBuyModel wantBuyModel;
	/**
	 * Cast to the model that shareType names, so the two must agree or the cast throws
	 * ClassCastException.
	 */
	Object data;
	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams lp =activity.getWindow().getAttributes();
		lp.alpha=1f;
		activity.getWindow().setAttributes(lp);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_pop_share_back) { //返回
			this.dismiss();
			// Only the back button re-applies the immersive status-bar color; the two share
			// buttons start a share and then close.
			activity.staImmersiveLayout(activity, R.color.bg_theme_color_55c9c4);
		} else if (id == R.id.tv_share_friend) {
			shareToWechat();
			this.dismiss();
		} else if (id == R.id.tv_share_circle) {
			shareToMoments();
			this.dismiss();
		}
	}
	
	//微信好友分享
	public void shareToWechat(){
		// Builds the friend-share parameters. Types 1 to 3 follow the same steps: cast data, pick
		// an image from the model's picture JSON, then set a title from the current user's
		// nickname, a summary text, and a link made of a share base constant plus the item's id as
		// a query parameter. The platform is then looked up, given this class as its listener, and
		// asked to share.
		Wechat.ShareParams sp = new Wechat.ShareParams();

        if (shareType == 1) {
        	supplyModel =(SupplyModel) data;
        	// Image choice: if the picture field is null, no image is set at all; if it is an
        	// empty string, or parses to an empty list, the bundled share logo is sent as bitmap
        	// data; otherwise the first picture's URL is used.
        	if(supplyModel.getSupply_url()!=null){
        		String jsonPath = supplyModel.getSupply_url();
        		// 判断是否为空串

        		if (ValidateHelper.isNotEmptyString(jsonPath)) {
        			ArrayList<Picture> pathList = (ArrayList<Picture>) JSONHelper.jsonToList(jsonPath, Picture.class);
        			if (ValidateHelper.isNotEmptyCollection(pathList)) {
        				Picture pic = pathList.get(0);
        				String path = pic.getT_url();
        				// The first picture's t_url is placed between the server path from UserCtl
        				// and a fixed suffix; for t_url "a.jpg" the result is that path followed
        				// by "a.jpg@!body".
        				path = UserCtl.getUrlPath() + path + "@!body";
        				sp.setImageUrl(path);
        			} else {
        				sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
        			}
        		}else{
        			sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
        		}
        	}   
            sp.setTitle(UserCtl.getInstance().getUserNickname()+"分享了一条供应信息");
            // The friend-share text for a supply holds variety, unit price and quantity.
            sp.setText("供应"+supplyModel.getVarieties()+",价格:"+supplyModel.getUnit_price()+",数量"+supplyModel.getNumber());
			sp.setUrl(YConstants.SUPPLY_SHARE +"?supply_id="+supplyModel.getSupply_id());
        } else if(shareType == 2){
        	topicModel = (TopicModel) data;
        	if(topicModel.getTopic_url()!=null){
        		String jsonPath =topicModel.getTopic_url();
        		// 判断是否为空串
        		if (ValidateHelper.isNotEmptyString(jsonPath)) {
        			ArrayList<Picture> pathList = (ArrayList<Picture>) JSONHelper.jsonToList(jsonPath, Picture.class);
        			if (ValidateHelper.isNotEmptyCollection(pathList)) {
        				Picture pic = pathList.get(0);
        				String path = pic.getT_url();
        				path = UserCtl.getUrlPath() + path + "@!body";
        				sp.setImageUrl(path);
        			} else {
        				sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
        			}
        		}else{
        			sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
        		}
        	}  
            sp.setTitle(UserCtl.getInstance().getUserNickname()+"分享了一条话题");
            sp.setText(topicModel.getTopic_content());
            sp.setUrl(YConstants.TOPIC_SHARE +"?topic_id="+topicModel.getTopic_id());
        }  else if(shareType == 3){
        	wantBuyModel = (WantBuyModel) data;
        	if(wantBuyModel.getWant_buy_url()!=null){
        		String jsonPath =wantBuyModel.getWant_buy_url();
        		// 判断是否为空串
        		if (ValidateHelper.isNotEmptyString(jsonPath)) {
        			ArrayList<Picture> pathList = (ArrayList<Picture>) JSONHelper.jsonToList(jsonPath, Picture.class);
        			if (ValidateHelper.isNotEmptyCollection(pathList)) {
        				Picture pic = pathList.get(0);
        				String path = pic.getT_url();
        				path = UserCtl.getUrlPath() + path + "@!body";
        				sp.setImageUrl(path);
        			} else {
        				sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
        			}
        		}else{
        			sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
        		}
        	} 
            sp.setTitle(UserCtl.getInstance().getUserNickname()+"分享了一条求购信息");
            sp.setText("求购"+wantBuyModel.getVarieties()+",数量"+wantBuyModel.getNumber());
            sp.setUrl(YConstants.BUY_SHARE +"?want_buy_id="+wantBuyModel.getWant_buy_id());
        }else if(shareType == 4){
        	// The invitation needs no model: title and text embed the app name from resources, and
        	// the image is always the bundled logo.
        	sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个"+activity.getResources().getString(R.string.app_name)+"积分，抵现金用");
            sp.setText("我一直在用"+activity.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
			sp.setUrl("http://www.share-app.example/");
            sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
        }

        // The share type is set as a web page after the fields, so the link set above is what the
        // recipient opens.
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		// 类型4：分享网页链接
		sp.setShareType(Platform.SHARE_WEBPAGE);
        // Registering this class routes the outcome to onComplete, onError or onCancel.
        wx.setPlatformActionListener(this);
        wx.share(sp);
	}
	
	//分享到朋友圈
		public void shareToMoments(){
			// Builds the same content as shareToWechat but with the Moments parameter type and
			// platform; the picture and link rules are identical.
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			if (shareType == 1) {
	        	supplyModel =(SupplyModel) data;
	        	if(supplyModel.getSupply_url()!=null){
	        		String jsonPath = supplyModel.getSupply_url();
	        		// 判断是否为空串

	        		if (ValidateHelper.isNotEmptyString(jsonPath)) {
	        			ArrayList<Picture> pathList = (ArrayList<Picture>) JSONHelper.jsonToList(jsonPath, Picture.class);
	        			if (ValidateHelper.isNotEmptyCollection(pathList)) {
	        				Picture pic = pathList.get(0);
	        				String path = pic.getT_url();
	        				path = UserCtl.getUrlPath() + path + "@!body";
	        				sp.setImageUrl(path);
	        			} else {
	        				sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
	        			}
	        		}else{
	        			sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
	        		}
	        	}   
	            sp.setTitle(UserCtl.getInstance().getUserNickname()+"分享了一条供应信息");
	            // Unlike the friend share, the Moments text for a supply carries only variety and
	            // quantity, without the unit price.
	            sp.setText("供应"+supplyModel.getVarieties()+",数量"+supplyModel.getNumber());
	            sp.setUrl(YConstants.SUPPLY_SHARE +"?supply_id="+supplyModel.getSupply_id());
	        } else if(shareType == 2){
	        	topicModel = (TopicModel) data;
	        	if(topicModel.getTopic_url()!=null){
	        		String jsonPath =topicModel.getTopic_url();
	        		// 判断是否为空串
	        		if (ValidateHelper.isNotEmptyString(jsonPath)) {
	        			ArrayList<Picture> pathList = (ArrayList<Picture>) JSONHelper.jsonToList(jsonPath, Picture.class);
	        			if (ValidateHelper.isNotEmptyCollection(pathList)) {
	        				Picture pic = pathList.get(0);
	        				String path = pic.getT_url();
	        				path = UserCtl.getUrlPath() + path + "@!body";
	        				sp.setImageUrl(path);
	        			} else {
	        				sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
	        			}
	        		}else{
	        			sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
	        		}
	        	}  
	            sp.setTitle(UserCtl.getInstance().getUserNickname()+"分享了一条话题");
	            sp.setText(topicModel.getTopic_content());
	            sp.setUrl(YConstants.TOPIC_SHARE +"?topic_id="+topicModel.getTopic_id());
	        }  else if(shareType == 3){
	        	wantBuyModel = (WantBuyModel) data;
	        	if(wantBuyModel.getWant_buy_url()!=null){
	        		String jsonPath =wantBuyModel.getWant_buy_url();
	        		// 判断是否为空串
	        		if (ValidateHelper.isNotEmptyString(jsonPath)) {
	        			ArrayList<Picture> pathList = (ArrayList<Picture>) JSONHelper.jsonToList(jsonPath, Picture.class);
	        			if (ValidateHelper.isNotEmptyCollection(pathList)) {
	        				Picture pic = pathList.get(0);
	        				String path = pic.getT_url();
	        				path = UserCtl.getUrlPath() + path + "@!body";
	        				sp.setImageUrl(path);
	        			} else {
	        				sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
	        			}
	        		}else{
	        			sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
	        		}
	        	} 
	            sp.setTitle(UserCtl.getInstance().getUserNickname()+"分享了一条求购信息");
	            sp.setText("求购"+wantBuyModel.getVarieties()+",数量"+wantBuyModel.getNumber());
	            sp.setUrl(YConstants.BUY_SHARE +"?want_buy_id="+wantBuyModel.getWant_buy_id());
	        }else if(shareType == 4){
	        	sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个"+activity.getResources().getString(R.string.app_name)+"积分，抵现金用");
	            sp.setText("我一直在用"+activity.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
				sp.setUrl("http://www.share-app.example/");
	            sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));
	        }
			
			
	        // The Moments platform is resolved by its own name, so this share goes to the timeline
	        // rather than to a chat.
	        Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
			// 类型4：分享网页链接
			sp.setShareType(Platform.SHARE_WEBPAGE);
	        wx.setPlatformActionListener(this);
	        wx.share(sp);
		}
	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			UserCtl.getInstance().inviteFriendTask(UserCtl.getInstance().getUserModel(),new ResponseListener() {
				@Override
				public void onSuccess() {
					YLog.E( "invite frrend after");

				}
				@Override
				public void onFailure(ErrorMdel errorMdel) {
					Command.errorNoByShowToast(errorMdel, activity);

				}
			});
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		// A share error is only printed; the user sees no message and no invite task is sent.
		throwable.printStackTrace();
	}

	/**
	 * A cancelled share does nothing, so no invite task is sent.
	 */
	@Override
	public void onCancel(Platform platform, int i) {

	}
}
