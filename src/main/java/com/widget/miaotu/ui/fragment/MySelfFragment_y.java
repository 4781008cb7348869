/*
 * Shows the logged-in user's profile page (name, avatar, sex, fan and follow counts, map-marking
 * state, points), sends each tap to another screen, and keeps the page's red notification dots.
 * initViews binds the widgets and addListener routes their taps to onClick. onResume and
 * onHiddenChanged redraw from the cached User, then fetch it again by id; fillUserInfo then
 * triggers getTaskData to refresh the points. pointMaps records which dots are showing, and when
 * it empties the host activity's badge is turned off. Location marking runs showAlertDialog →
 * initLocation → onLocationChanged → setUserCurrentAddress, which uploads the position.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Experience;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.TaskModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.CreditsExchangeActivity;
import com.widget.miaotu.ui.activity.FansActivity;
import com.widget.miaotu.ui.activity.HomeActivity_y;
import com.widget.miaotu.ui.activity.JobRecruitChangeActivity;
import com.widget.miaotu.ui.activity.MapMarkActivity;
import com.widget.miaotu.ui.activity.MyCollectActivity;
import com.widget.miaotu.ui.activity.MyJobRecruitmentActivity;
import com.widget.miaotu.ui.activity.MyJoinedActActivity;
import com.widget.miaotu.ui.activity.MyPhotoChangeActivity;
import com.widget.miaotu.ui.activity.MyPostActivity;
import com.widget.miaotu.ui.activity.MySettingActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PersonCardApplyActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseLogintListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.InvitePopup;
import com.widget.miaotu.ui.views.SharePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * One instance handles view clicks, AMap location callbacks and login results, so each of these
 * paths writes into the same widgets and the same user field.
 */
@SuppressLint("ValidFragment")
public class MySelfFragment_y extends BaseFragment implements
		View.OnClickListener,AMapLocationListener, ResponseLogintListener<User>{
	/**
	 * Root view passed to initViews; every widget below is looked up from it.
	 */
	private View view;//当前view
	/**
	 * Host activity cast in onAttach; loading, toasts, image loading, navigation and the badge all
	 * go through it.
	 */
	private HomeActivity_y activity;//上下文
	/**
	 * Reused by each click branch; it holds only the last Intent built.
	 */
	private Intent intent;//管理Intent

	private TextView tvName;
	private ImageView ivSex;
	private SimpleDraweeView svPhoto;
	private TextView tvJf;//积分
	private TextView tvMapState,tv_garden_state;
	private LinearLayout llPro,llJob;//发布
	private LinearLayout llCollect;//收藏
	private LinearLayout llShare;//分享
	private LinearLayout llActivity;//活动
	private LinearLayout llSee;//看过我
	private LinearLayout llIdentity, llInvite;//分享邀请
	private RelativeLayout llPoint;//积分兑换
	private RelativeLayout rlEdit,rlgarden;
	private RelativeLayout rlMap;//地图
	private ImageView ivSet;//设置菜单
	private ImageView post_redpoint;//发布红点
	private ImageView garden_redpoint;//学院红点
	private ImageView resumen_redpoint;//简历红点
	TextView tvFansNum,tvAttentionNum;//粉丝,关注
	private SharePopupWindow sharePopWindow;
	private LinearLayout llMessageCheck,llPersonMark;//消息查看个性化标注
	private InvitePopup invitePopWindow;//邀请
	private Picture userHead = null;//头像
	private ArrayList<Picture> userHeadList = null;//头像
	/**
	 * Copied from UserCtl in fillUserInfo; in the resume branch, 0 opens the editor and any other
	 * value opens the recruitment list with that value as job_type.
	 */
	private int identity_flag = 0;//身份
	private User user;
	/**
	 * Module switches loaded lazily by getItemShow; a feature code is matched against these to
	 * decide whether its screen opens.
	 */
	ArrayList<ConfigClientItem> configClientItems;//MySelfFragment_y 头部显示模块
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Created by initLocation and released in onDestroy; it is null until a marking is confirmed.
	 */
	public AMapLocationClient mlocationClient = null;
	/**
	 * Keys are "garden", "resumen" and "answer"; a key is present while its dot is meant to show,
	 * and an empty map turns off the activity's badge.
	 */
	HashMap<String,Boolean> pointMaps = new HashMap<>();//小红点集合
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a HomeActivity_y, otherwise this cast throws when the fragment
		// attaches.
		this.activity = (HomeActivity_y)activity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home_self;
	}

	@Override
	public void initViews(View view) {
		// Takes the cached user early so the click handlers have a model even before onResume
		// draws it.
		if(UserCtl.getInstance().isLogin()){
			user = UserCtl.getInstance().getUserModel();
		}
		this.view = view;
		garden_redpoint = ((ImageView) this.view.findViewById(R.id.self_garden_redpoint));
		post_redpoint = ((ImageView) this.view.findViewById(R.id.self_post_redpoint));
		ivSet = (ImageView)this.view.findViewById(R.id.iv_self_set);
		ivSex = (ImageView)this.view.findViewById(R.id.tv_self_sex);
		tvName = (TextView)this.view.findViewById(R.id.tv_self_name);
		svPhoto = (SimpleDraweeView)this.view.findViewById(R.id.sv_self_photo);
		tv_garden_state=(TextView)this.view.findViewById(R.id.tv_garden_state);
		resumen_redpoint=(ImageView)this.view.findViewById(R.id.self_garden_resumen);
		tvFansNum = (TextView)this.view.findViewById(R.id.tv_self_fansnum);
		tvAttentionNum = (TextView)this.view.findViewById(R.id.tv_self_attentionNum);
		tvJf = (TextView)this.view.findViewById(R.id.tv_point_count);
		rlMap = (RelativeLayout)this.view.findViewById(R.id.ll_self_map);
		tvMapState = (TextView)this.view.findViewById(R.id.tv_point_map_state);
		llPro = (LinearLayout)this.view.findViewById(R.id.ll_self_pro);
		llCollect = (LinearLayout)this.view.findViewById(R.id.ll_self_collect);
		llShare = (LinearLayout)this.view.findViewById(R.id.ll_self_share);
		llActivity = (LinearLayout)this.view.findViewById(R.id.ll_self_activity);
		llSee = (LinearLayout)this.view.findViewById(R.id.ll_self_see);
		llMessageCheck = (LinearLayout)this.view.findViewById(R.id.rl_message_check_layout);
		llInvite = (LinearLayout)this.view.findViewById(R.id.ll_self_invite);
        llPoint = (RelativeLayout) this.view.findViewById(R.id.ll_self_point);
        llJob = (LinearLayout) this.view.findViewById(R.id.ll_self_job);
		// The resume entry starts hidden, although addListener still registers its click.
		llJob.setVisibility(View.GONE);
		rlEdit = (RelativeLayout)this.view.findViewById(R.id.rl_self_edit);
        rlgarden = (RelativeLayout)this.view.findViewById(R.id.rl_self_garden);
	}

	@Override
	public void addListener() {
		tvFansNum.setOnClickListener(this);
		tvAttentionNum.setOnClickListener(this);
		ivSet.setOnClickListener(this);
		rlMap.setOnClickListener(this);
		llPro.setOnClickListener(this);
		llCollect.setOnClickListener(this);
		llShare.setOnClickListener(this);
		llActivity.setOnClickListener(this);
		llSee.setOnClickListener(this);
		llPoint.setOnClickListener(this);
		svPhoto.setOnClickListener(this);
		llInvite.setOnClickListener(this);
		rlEdit.setOnClickListener(this);
        rlgarden.setOnClickListener(this);
        llJob.setOnClickListener(this);
	}

	@Override
	public void initData() {
		initGardenState();
	}

	/**
	 * When the fragment is shown again through show/hide, only the server refresh runs; the cached
	 * user is not redrawn first as it is in onResume.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			if(UserCtl.getInstance().isLogin()){
				if(user == null){
					user = UserCtl.getInstance().getUserModel();
				}
				fillUserById(user);
			}else{
				llMessageCheck.setVisibility(View.GONE);
			}
		}
	}

	@Override
    public void onResume() {
		// Draws the cached user at once so the page is never blank, then asks the server; its
		// reply redraws the same widgets through fillUserInfo.
		if(UserCtl.getInstance().isLogin()){
			if(user == null){
				user = UserCtl.getInstance().getUserModel();
			}
			fillUserInfo(user);
			fillUserById(user);
		}else{
			llMessageCheck.setVisibility(View.GONE);
		}
		// Runs whether or not the user is logged in, so the answer dot reflects the stored flag on
		// every resume.
		checkReceiveAnswer();
        super.onResume();
    }

	/**
	 * Queries with a fresh User carrying only the id. A failure is ignored and the cached values
	 * stay on screen; a success replaces this.user via fillUserInfo.
	 */
	private void fillUserById(User user){
		if(user!=null){
			String uid = String.valueOf(user.getUser_id());
			if (ValidateHelper.isNotEmptyString(uid)){
				User  model = new User();
				model.setUser_id(user.getUser_id());
				UserCtl.getInstance().getIdByUserInfo(model, new ResponseObjectListener() {
					@Override
					public void onSuccess(Object obj) {
						User user = (User) obj;
						applyUserInfo(user);
					}

					@Override
					public void onFailure(ErrorMdel msgModel) {

					}

					public void applyUserInfo(User user){
						fillUserInfo(user);
					}
				});
			}
		}else{
			YLog.E("fillUserById user is null");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0xa0 with a "toperson" User in the extras redraws the page; other codes
		// and missing extras are ignored.
		if(data!=null){
			Bundle bundle = data.getExtras();
			if(bundle!=null){
				switch (resultCode){
					case 0xa0:
						User user = (User)bundle.getSerializable("toperson");
						if(user != null){
							fillUserInfo(user);
						}
						break;
				}
			}
		}
	}

	/**
	 * Stores the given user as this.user, so later clicks (settings, map, fans) pass the latest
	 * model. A null user only logs.
	 */
	private void fillUserInfo(User user){
		if(user !=null){
			this.user = user;
			identity_flag = UserCtl.getInstance().getIdentityFlag();
			YLog.E("identity_flag",identity_flag+"===");
			llMessageCheck.setVisibility(View.GONE);
			String nickName = "";
			if(ValidateHelper.isNotEmptyString(user.getNickname())){
				nickName = user.getNickname();
			}
			tvName.setText(nickName);
			if(ValidateHelper.isNotEmptyString(user.getHeed_image_url())){
				// The avatar URL is the UserCtl base path plus the relative path plus the
				// "@!header" suffix; with an empty path the previous image is kept.
				activity.loadImage(svPhoto, UserCtl.getUrlPath()+user.getHeed_image_url()+"@!header",true);
			}
			tvFansNum.setText(user.getFansNum()+" 粉丝");
			tvAttentionNum.setText(user.getFollowNum()+" 关注");
			// Any sex value other than 1 shows the girl icon; intValue would throw on a null
			// value.
			if(user.getSexy().intValue() ==1){
				ivSex.setImageResource(R.drawable.ic_square_sex_boy_selected);
			}else{
				ivSex.setImageResource(R.drawable.ic_square_sex_girl_selected);
			}
			// Map state 1 shows "已标注" in teal and anything else shows "未标注" in grey; a later
			// location upload replaces this text with the address.
			if(user.getMap_callout() == 1){
				tvMapState.setTextColor(Color.parseColor("#06c1ae"));
				tvMapState.setText("已标注");
			}else{
				tvMapState.setTextColor(Color.parseColor("#87868c"));
				tvMapState.setText("未标注");
			}
			Experience experience = user.getExperience_info();
			int residualValue = 0;
			if(experience !=null){
				residualValue = experience.getResidual_value();
			}
			// The number shown comes from the residual kept in UserCtl, which getTaskData stores;
			// the experience value read above is replaced here.
			residualValue = UserCtl.getInstance().getUserResidual();
			tvJf.setText(residualValue+"");
			// Each redraw also requests task data, so one onResume issues two requests: one for
			// the cached user and one for the fetched user.
			getTaskData();
		}else{
			YLog.E("User is null");
		}
	}

	/**
	 * 显示分享
	 * @param view
	 */
	private void showShareWindow(View view){
		SharePopup.getInstance().show(activity, view, null,4);
	}

	/***
	 * 显示邀请窗口
	 * @param view
	 */
	private void showInviteWindow(View view){
		// The invite popup is built and sized once, then reused for later taps.
		if(invitePopWindow == null){
			invitePopWindow = new InvitePopup(activity);
			invitePopWindow.initSize();
		}
		invitePopWindow.show(view, 0, UserCtl.getInstance().getUserId());
	}

	@Override
	public void onClick(View v) {
		// Every tap first passes the host's login check; if it returns false the click does
		// nothing. A new Bundle is built for each click.
		if(!activity.isCheckLogin(this, true)){
			return;
		}
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.iv_self_set:
			intent = new Intent(getActivity(), MySettingActivity.class);
			bundle.putSerializable("UserInfo", user);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case R.id.rl_self_edit://个人信息编辑
			if (MethordUtil.isNetworkConnected(activity)) {
				intent = new Intent(activity, PersonCardApplyActivity.class);
				intent.putExtra("is_complete_info", true);
				bundle.putSerializable("UserInfo", user);
				intent.putExtras(bundle);
				// Opened for a result with request code 1004, with "is_complete_info" set and the
				// current user attached.
				activity.startActivityForResult(intent,1004);
			}else{
				activity.showToast("网络连接失败，请检查网络");
			}
			break;
		case R.id.sv_self_photo://点击头像查看大图
			if (MethordUtil.isNetworkConnected(activity)) {
				// The photo viewer opens only when a head image path exists; otherwise the tap has
				// no visible effect.
				if(user != null && ValidateHelper.isNotEmptyString(user.getHeed_image_url())){
					String imageUrl = user.getHeed_image_url();
					intent = new Intent(getActivity(), MyPhotoChangeActivity.class);
					intent.putExtra("head_url", imageUrl);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}else{
				activity.showToast("网络连接失败，请检查网络");
			}
			break;
		case R.id.ll_self_map://自己地图标注
			if(MethordUtil.isNetworkConnected(activity)){
				// MapMarkActivity receives the user under "toperson", the same key
				// onActivityResult reads back.
				if(user !=null) {
					bundle.putSerializable("toperson", user);
					activity.startActivityByClass(MapMarkActivity.class, bundle);
				}
			}else{
				activity.showToast("网络连接失败，请检查网络");
			}
			break;
		case R.id.ll_self_pro:
			intent = new Intent(getActivity(), MyPostActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.ll_self_collect:
			intent = new Intent(getActivity(), MyCollectActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.ll_self_share: //分享
			if(MethordUtil.isNetworkConnected(activity)){
				SharePopup.getInstance().show(activity, v, null,0);
			}else{
				activity.showToast("网络连接失败，请检查网络");
			}
			break;
		case R.id.ll_self_activity://我参加的活动
			// Codes "1007", "1005" and "1006" are looked up in the module switches; a closed or
			// missing code shows the "not yet available" hint instead.
			if (getItemShow("1007")) {
				intent = new Intent(getActivity(), MyJoinedActActivity.class);
				intent.putExtra("activity", "activityself");
				activity.startActivity(intent);
			} else {
				activity.showHintLoading("服务暂未开通，敬请期待！",false);
			}
			break;
		case R.id.ll_self_see://看过我
			// Clears the visitor count before opening the list: it sets view_num to 0, pushes it
			// to the activity badge, then stores the model back in UserCtl.
			RecevicePraiseModel rpm = UserCtl.getInstance().getReceviePraise();
			rpm.setView_num(0);
			activity.updateMySelfMessNum(rpm,true);
			UserCtl.getInstance().setReceviePraise(rpm);
			intent = new Intent(getActivity(), MyVisitedActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.ll_self_invite:
			if(MethordUtil.isNetworkConnected(activity)){
				SharePopup.getInstance().show(activity, v, null,0);
			}else{
				activity.showToast("网络连接失败，请检查网络");
			}
			break;
		case R.id.ll_self_point://兑换
            intent = new Intent(getActivity(), CreditsExchangeActivity.class);
            activity.startActivity(intent);
			break;
		case R.id.tv_self_fansnum://粉丝列表
			if(user != null){
				bundle.putBoolean("isFans", true);
				bundle.putInt("user_id", user.getUser_id());
				activity.startActivityByClass(FansActivity.class,bundle);
			}
			break;
		case R.id.tv_self_attentionNum://关注
			if(user != null){
				bundle.putBoolean("isFans", false);
				bundle.putInt("user_id", user.getUser_id());
				activity.startActivityByClass(FansActivity.class,bundle);
			}
			break;
        case R.id.rl_self_garden: //申请
            if (getItemShow("1005")) {
                if (MethordUtil.isNetworkConnected(activity)) {
                    intent = new Intent(activity, CloudJoinActivity.class);
                    startActivity(intent);
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
                // The garden dot, its state text and the stored "garden_event" are cleared
                // whenever the module is open, even when the offline toast was shown instead of
                // opening the screen.
                garden_redpoint.setVisibility(View.GONE);
                tv_garden_state.setText("");
                if(pointMaps.containsKey("garden")){
                	pointMaps.remove("garden");
				}
				SystemParams.getInstance().setString("garden_event",null);
				// The activity's badge goes off only when no other dot key is left in pointMaps.
				if(pointMaps.size() == 0){
					activity.setMyselfButton(false);
				}
            } else {
                activity.showHintLoading("服务暂未开通，敬请期待！",false);
            }
            break;
        case R.id.ll_self_job: //简历
           if (getItemShow("1006")) {
               // Identity 0 opens the resume editor marked as the user's own; otherwise the
               // recruitment list opens and the resume key and curriculum count are cleared.
               if (identity_flag == 0) {
                   intent = new Intent(activity, JobRecruitChangeActivity.class);
                   intent.putExtra("is_myself",true);
               } else {
                   intent = new Intent(activity, MyJobRecruitmentActivity.class);
                   intent.putExtra("job_type", identity_flag);
				   if(pointMaps.containsKey("resumen")){
					   pointMaps.remove("resumen");

				   }
				   RecevicePraiseModel rpm1 = UserCtl.getInstance().getReceviePraise();
				   rpm1.setCurriculum(0);
				   UserCtl.getInstance().setReceviePraise(rpm1);
				   if(pointMaps.size() == 0){
					   activity.setMyselfButton(false);
				   }
               }
               startActivity(intent);
           } else {
			   activity.showHintLoading("服务暂未开通，敬请期待！",false);
           }
            break;
		}
	}

	/**
	 * 模块是否已开通
	 * @param itemCodeStr 模块编码
	 * @return 已开通返回true
	 */
	private boolean getItemShow(String itemCodeStr) {
		// Returns whether the first entry whose code matches is switched on: status 0 gives false
		// and any other status gives true. If nothing matches, the result is false. Example:
		// entries ("1005", 0) then ("1005", 1) give false, because the loop stops at the first
		// match.
		boolean isShow = false;
		// The list is fetched from UserCtl only while it is empty, so later calls reuse the copy
		// cached here.
		if (ValidateHelper.isEmptyCollection(configClientItems)){
			configClientItems = UserCtl.getInstance().getHomeItem();
		}
		for (int i = 0; i < configClientItems.size(); i++) {
			ConfigClientItem configClientItem = configClientItems.get(i);
			if (configClientItem != null) {
				String itemCode = configClientItem.getItemCode();
				if (ValidateHelper.isNotEmptyString(itemCode)) {
					if (itemCodeStr.equals(itemCode)) {
						if (configClientItem.getStatus() == 0) { //没开通
							isShow = false;
							break;
						} else { //开通
							isShow = true;
							break;
						}
					}
				}
			}
		}
		return isShow;
	}

	public void getTaskData() {
		// Sends the current user; on success the behaviour value is both shown and stored as the
		// residual, so the next fillUserInfo shows it before its own request returns. A failure
		// leaves the old count.
		UserCtl.getInstance().getTaskData(user,new ResponseObjectListener() {

			@Override
			public void onSuccess(Object obj) {
				TaskModel task = (TaskModel)obj;
				applyTaskData(task);
			}

			@Override
			public void onFailure(ErrorMdel msgModel) {

			}
			public void applyTaskData(TaskModel task){
				if(task != null){
					tvJf.setText(task.getBehavior_value()+"");
					UserCtl.getInstance().setUserResidual(task.getBehavior_value());
				}
			}
		});
	}

	@Override
	public void onLoginSuccess(User user) {
		// After a login prompted by the click check, the page is redrawn with the returned user.
		this.user = user;
		fillUserInfo(user);
	}

	@Override
	public void onLoginFailure(ErrorMdel msgModel) {

	}

	@Override
	public void onDestroy() {
		// Stops and releases the client, then nulls it so nothing delivers fixes to a destroyed
		// fragment.
		if(mlocationClient!=null){
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
		super.onDestroy();
	}
	/**
	 * 地图定位
	 */
	public void initLocation() {
		// The loading indicator is dismissed either by a location error or when the address upload
		// succeeds or fails.
		activity.showLoading("正在定位，请稍后");
		// Any previous client is stopped and destroyed before a new one replaces it, so two clients
		// never deliver fixes to this listener.
		if(mlocationClient!=null){
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = new AMapLocationClient(activity);
		//设置定位回调监听
		mlocationClient.setLocationListener(this);
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000L);
		//设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		//启动定位
		mlocationClient.startLocation();
	}

	/**
	 * 地图定位接口实现方法
	 */
	@Override
	public void onLocationChanged(AMapLocation loc) {
		// A null location is ignored and the loading indicator stays up.
		if (null != loc) {
			//解析定位结果
			if(loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
				//定位成功回调信息，设置相关消息
				loc.getLocationType();//获取当前定位结果来源
				loc.getLatitude();//获取纬度
				loc.getLongitude();//获取经度
				loc.getAccuracy();//获取精度信息
				// The upload starts before the client is stopped; the time formatting below
				// produces a string that is not kept.
				setUserCurrentAddress(loc);
				mlocationClient.stopLocation();//停止定位
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
				Date date = new Date(loc.getTime());
				df.format(date);
			} else {
				//显示错误信息
				Log.e("AmapError","location Error, ErrCode:" + loc.getErrorCode() + ", errInfo:" + loc.getErrorInfo());
				// On error the code and message are logged, locating stops, and loading is
				// dismissed without a toast.
				mlocationClient.stopLocation();
				activity.dismissLoading();
			}
		}
	}
	/**
	 * 设置当前地址信息
	 */
	private void setUserCurrentAddress(AMapLocation loc){
		// Builds a partial User holding only address fields, the id and map state 1, and sends it
		// through UserCtl.UpdateUserInfo.
		String address = loc.getAddress();
		// Coordinates that are not positive become 0.0: a latitude of 30.27 is kept, while -33.86
		// is sent as 0.0.
		double latitude = loc.getLatitude() > 0.0 ?  loc. getLatitude() :  0.0;
		double longitude = loc.getLongitude() > 0.0 ?  loc. getLongitude() :  0.0;
		String province = "";
		// Empty province, city or district values are sent as empty strings instead of the raw
		// values.
		if(ValidateHelper.isNotEmptyString(loc.getProvince())){
			province = loc.getProvince();//省份
		}
		String city = "";
		if(ValidateHelper.isNotEmptyString(loc.getCity())){
			city = loc.getCity();//城市名
		}
		String area = "";
		if(ValidateHelper.isNotEmptyString(loc.getDistrict())){
			area = loc.getDistrict();//城区信息
		}
		User user = new User();
		user.setAddress(address);
		user.setLatitude(latitude);
		user.setLongitude(longitude);
		user.setProvince(province);
		user.setCity(city);
		user.setArea(area);
		user.setUser_id(UserCtl.getInstance().getUserId());
		user.setMap_callout(1);//已标注
		YLog.E("address",""+user);
		UserCtl.getInstance().UpdateUserInfo(user,new ResponseObjectListener() {
			@Override
			public void onSuccess(Object msgModel) {
				// On success the map label shows the address returned by the server rather than
				// the local one, and "标注成功" is shown; on failure the error goes through Command's
				// toast.
				final User model = (User)msgModel;
				applyUpdatedUser(model);
			}
			@Override
			public void onFailure(ErrorMdel msgModel) {
				activity.dismissLoading();
				Command.errorNoByShowToast(msgModel, activity);
			}
			public void applyUpdatedUser(User model){
				activity.dismissLoading();
					if(model != null){
						YLog.E("usermmm",""+model);
						tvMapState.setText(model.getAddress());
						tvMapState.setTextColor(Color.parseColor("#06c1ae"));
						activity.showHintLoading("标注成功",true);
					}
			}
		});

	}
	//    覆盖地图标注前的确认对话框
	public void showAlertDialog() {
		// Confirming starts a fresh location run, which overwrites the stored marking; cancelling
		// only closes the dialog.
		ExitDialog.Builder builder = new ExitDialog.Builder(activity);
		builder.setMessage("此操作将覆盖您的地图标注位置");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						initLocation();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * 显示学院通知文字
	 * 状态 1.未过审 2.已过审
	 */
	public void showGardenPoint(String status){
		// Guarded because the host may call this before initViews has bound the widgets; in that
		// case the call changes nothing, not even pointMaps.
		if(garden_redpoint !=null && tv_garden_state !=null) {
			pointMaps.put("garden",true);
			garden_redpoint.setVisibility(View.VISIBLE);
			tv_garden_state.setVisibility(View.VISIBLE);
			// Status "1" shows red "审核未通过" and "2" shows "审核已通过" in the main colour; any other
			// status shows the dot but leaves the text as it was.
			switch (status) {
				case "1":
					tv_garden_state.setTextColor(getResources().getColorStateList(R.color.pro_price_ce6a67));
					tv_garden_state.setText("审核未通过");
					break;
				case "2":
					tv_garden_state.setTextColor(getResources().getColorStateList(R.color.main_bg));
					tv_garden_state.setText("审核已通过");
					break;

			}
		}
	}
	/**
	 * 是否显示个人圈简历生成状态
	 */
	public void UpdateResumenCheckNotifly(boolean b){
		// true records "resumen" and shows the dot; false only hides it, and the key is removed by
		// the resume click.
		if(b){
			pointMaps.put("resumen",true);
			resumen_redpoint.setVisibility(View.VISIBLE);
		}else{
			resumen_redpoint.setVisibility(View.GONE);
		}
	}
	/**
	 * 是否显示个人圈问答状态
	 */
	public void UpdateQuestionCheckNotifly(boolean b){
		// true records "answer" and shows the dot; false only hides it, and checkReceiveAnswer
		// removes the key.
		if(b){
			pointMaps.put("answer",true);
			post_redpoint.setVisibility(View.VISIBLE);
		}else{
			post_redpoint.setVisibility(View.GONE);
		}
	}
	/**
	 * 初始化学院状态红点
	 */
	private void initGardenState() {
		// A non-null state held by the host means a garden notice is pending; it is shown once
		// when data is first loaded.
		if(activity.getMyselfButtonState()!=null){
			pointMaps.put("garden",true);
			showGardenPoint(activity.getMyselfButtonState());
		}

	}
	public void checkReceiveAnswer() {
		// Reads the persisted "receive_answerss" flag, which defaults to false when it was never
		// saved.
		boolean isRecieve = UserParams.getInstance().getBoolean("receive_answerss", false);
		YLog.E("isRecieve",isRecieve+"===================");
		if (isRecieve) {
			pointMaps.put("answer", true);
			post_redpoint.setVisibility(View.VISIBLE);
		} else {
			// With no pending answer the dot and its key are cleared, the forumAnswer count in
			// UserCtl is reset to 0, and the host badge goes off if no other dot remains.
			post_redpoint.setVisibility(View.GONE);
			if(pointMaps.containsKey("answer")){
				pointMaps.remove("answer");
			}
			RecevicePraiseModel rpm = UserCtl.getInstance().getReceviePraise();
			rpm.setForumAnswer(0);
			UserCtl.getInstance().setReceviePraise(rpm);
			if(pointMaps.size() == 0){
				activity.setMyselfButton(false);
			}
		}
	}
}
