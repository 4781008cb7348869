/*
 * Copies the current user's profile from UserCtl into a YouzanUser for the Youzan SDK.
 * registerYouzanUserForWeb registers asynchronously and reports through the callback. syncYzUser
 * registers synchronously against a given WebView, and logout hands logout to the SDK.
 */
package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.widget.miaotu.ui.control.UserCtl;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;

public class YouZanHelper {

	/**
	 * 为web注册有赞用户 registerYouzanUserForWeb
	 * 
	 * @param callBack
	 */
	public static void registerYouzanUserForWeb(OnRegister callBack) {
		YouzanUser youzanUser = new YouzanUser();
		youzanUser.setAvatar(UserCtl.getInstance().getUserImage());
		// Appending "" turns the user id into a String.
		youzanUser.setUserId(UserCtl.getInstance().getUserId() + "");
		youzanUser.setGender(UserCtl.getInstance().getUserSex());
		youzanUser.setNickName(UserCtl.getInstance().getUserNickname());
		youzanUser.setTelephone(UserCtl.getInstance().getMoblie());
		// The user name reuses the nickname.
		youzanUser.setUserName(UserCtl.getInstance().getUserNickname());
		// Logs the full user JSON, including the phone number, whatever the YLog switch says.
		Log.i("YouZanHelper", youzanUser.toJson().toString());
		YouzanSDK.asyncRegisterUser(youzanUser, callBack);
	}

	/**
	 * 为web同步登录信息 syncYzUser
	 * 
	 * @param wb
	 */
	public static void syncYzUser(WebView wb) {
		// Unlike the async path, no avatar is set here.
		YouzanUser youzanUser = new YouzanUser();
		youzanUser.setUserId(UserCtl.getInstance().getUserId() + "");
		youzanUser.setGender(UserCtl.getInstance().getUserSex());
		youzanUser.setNickName(UserCtl.getInstance().getUserNickname());
		youzanUser.setTelephone(UserCtl.getInstance().getMoblie());
		youzanUser.setUserName(UserCtl.getInstance().getUserNickname());
		YouzanSDK.syncRegisterUser(wb, youzanUser);
	}

	public static void logout(Context context) {
		YouzanSDK.userLogout(context);
	}
}
