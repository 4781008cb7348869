/*
 * Shows the signed-in user's profile page and sends each tap on it to another screen. The page
 * shows the name, head image, sex icon, fan and follow counts, points balance, map-mark state and
 * red-dot badges. On resume the views are filled at once from UserCtl's cached user, then refilled
 * when a by-id server fetch returns, and each fill asks the server for the current points. Badge
 * state is shared through pointMaps: a key is added when a badge shows and removed when its entry
 * is opened, and once the map is empty the host's myself button is switched off. Map marking runs
 * showAlertDialog, initLocation, onLocationChanged, setUserCurrentAddress, then UpdateUserInfo.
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
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.Experience;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.TaskModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.CreditsExchangeActivity;
import com.widget.miaotu.ui.activity.FansActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.JobRecruitChangeActivity;
import com.widget.miaotu.ui.activity.MapMarkActivity;
import com.widget.miaotu.ui.activity.MyCollectActivity;
import com.widget.miaotu.ui.activity.MyJobRecruitmentActivity;
import com.widget.miaotu.ui.activity.MyJoinedActActivity;
import com.widget.miaotu.ui.activity.MyPhotoChangeActivity;
import com.widget.miaotu.ui.activity.MyPostActivity;
import com.widget.miaotu.ui.activity.MyResumeActivity;
import com.widget.miaotu.ui.activity.MySendRecordActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Turns off Android lint's fragment-validity check for this class.
 */
@SuppressLint("ValidFragment")
public class MySelfFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener,ResponseLogintListener<User>
{
	private SharePopupWindow sharePopWindow;
	/**
	 * Created on the first showInviteWindow call and reused after that, so initSize runs only
	 * once.
	 */
	private InvitePopup invitePopWindow;

	/**
	 * The host cast in onAttach; every toast, loading, image and navigation helper goes through
	 * it, so attaching to any other activity type throws ClassCastException.
	 */
	private HomeActivity activity;

	private View view;

	private TextView tvSelfInfo,tvName, tvFansNum, tvAttentionNum, tv_garden_state,tvMapState,tvJob,tvJf;

	private ImageView svPhoto,ivSet, ivSex, garden_redpoint , post_redpoint,resumen_redpoint;

	private LinearLayout llPro, llCollect, llShare,llActivity,llSee,llMessageCheck,llInvite,llJob,llIdentity,llPersonMark;

	private RelativeLayout llPoint,rlMap,rlEdit,rlgarden;

	/**
	 * Shared by the onClick branches; each branch assigns a fresh Intent before starting it.
	 */
	private Intent intent;

	/**
	 * Loaded lazily from UserCtl.getHomeItem by getItemShow whenever it is still empty.
	 */
	ArrayList<ConfigClientItem> configClientItems;

	private Picture userHead = null;
	private ArrayList<Picture> userHeadList = null;
	/**
	 * The profile the page shows; fillUserInfo replaces it with every non-null user it is given,
	 * so it holds the most recent server copy.
	 */
	private User user;

	/**
	 * Read from UserCtl in fillUserInfo: 1 selects the resume wording, 2 and any other value the
	 * card wording; onClick also uses it (0, 1, other) to choose the job-row screen.
	 */
	private int identity_flag = 0;
	/**
	 * True only when identity_flag is 1; decides whether the info text opens the resume editor or
	 * the card application.
	 */
	private boolean isNeedJob = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity= (HomeActivity) activity;
		// Needed so onMessageEvent receives EventModel posts; onDestroy removes the registration.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Releases any location client left from initLocation and clears the field.
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home_self;
	}

	@Override
	public void initViews(View view) {
		// When logged out, user stays null, and the onClick branches that need it check for null
		// first.
		if (UserCtl.getInstance().isLogin()){
			user = UserCtl.getInstance().getUserModel();
		}
		this.view=view;
		tvSelfInfo = (TextView) this.view.findViewById(R.id.tv_frag_self_info);
		tvJob = (TextView) this.view.findViewById(R.id.tv_frag_self_job);
		garden_redpoint = (ImageView) this.view.findViewById(R.id.self_garden_redpoint);
		post_redpoint = (ImageView) this.view.findViewById(R.id.self_post_redpoint);
		ivSet = (ImageView) this.view.findViewById(R.id.iv_self_set);
		ivSex = (ImageView) this.view.findViewById(R.id.tv_self_sex);
		tvName = (TextView) this.view.findViewById(R.id.tv_self_name);
		svPhoto = (ImageView) this.view.findViewById(R.id.sv_self_photo);
		tv_garden_state = (TextView) this.view.findViewById(R.id.tv_garden_state);
		resumen_redpoint = (ImageView) this.view.findViewById(R.id.self_garden_resumen);

		tvFansNum = (TextView) this.view.findViewById(R.id.tv_self_fansnum);
		tvAttentionNum = (TextView) this.view.findViewById(R.id.tv_self_attentionNum);
		tvJf = (TextView) this.view.findViewById(R.id.tv_point_count);
		rlMap = (RelativeLayout) this.view.findViewById(R.id.ll_self_map);
		tvMapState = (TextView) this.view.findViewById(R.id.tv_point_map_state);
		llPro = (LinearLayout) this.view.findViewById(R.id.ll_self_pro);//发帖
		llCollect = (LinearLayout) this.view.findViewById(R.id.ll_self_collect);//收藏
		llShare = (LinearLayout) this.view.findViewById(R.id.ll_self_share);
		llActivity = (LinearLayout) this.view.findViewById(R.id.ll_self_activity);//活动
		llSee = (LinearLayout) this.view.findViewById(R.id.ll_self_see);
		llMessageCheck= (LinearLayout) this.view.findViewById(R.id.rl_message_check_layout);//消息提示
		llInvite = (LinearLayout) this.view.findViewById(R.id.ll_self_invite);
		llPoint = (RelativeLayout) this.view.findViewById(R.id.ll_self_point);
		llJob = (LinearLayout) this.view.findViewById(R.id.ll_self_job);

		rlEdit = (RelativeLayout) this.view.findViewById(R.id.rl_self_edit);//编辑页面
		rlgarden = (RelativeLayout) this.view.findViewById(R.id.rl_self_garden);//花园页面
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
		rlgarden.setOnClickListener(this);
		llJob.setOnClickListener(this);
		tvSelfInfo.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// Order matters: the garden badge comes from the host's stored state, the resume badge is
		// on when the shared curriculum count is above zero (e.g. 3 gives true), and the answer
		// badge is read from UserParams.
		initGardenState();
		UpdateResumenCheckNotifly(UserCtl.getInstance().getReceviePraise().getCurriculum() > 0);
		checkReceiveAnswer();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Unlike onResume, showing the page again only requests a fresh copy from the server; the
		// views keep their old values until it arrives.
		if (!hidden){
			if (UserCtl.getInstance().isLogin()){
				if (user==null){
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
		super.onResume();
		if (UserCtl.getInstance().isLogin()){
			if (user==null){
				user = UserCtl.getInstance().getUserModel();
			}
			// Fills at once from the cached user, then fillUserById refills when the server
			// answers.
			fillUserInfo(user);
			fillUserById(user);
		}else{
			// Logged out: only the message layout is hidden; the other views keep whatever they
			// last showed.
			llMessageCheck.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取最新型用户信息
	 */
	private void fillUserById(User user ){
		if (user!=null){
			if (ValidateHelper.isNotEmptyString(String.valueOf(user.getUser_id()))){
				// The request object carries only the id of the given user.
				User user1=new User();
				user1.setUser_id(user.getUser_id());
				UserCtl.getInstance().getIdByUserInfo(user1, new ResponseObjectListener<User>() {
					@Override
					public void onSuccess(User result) {
						// The answer can arrive after the fragment is detached; fillUserInfo calls
						// getResources, which throws IllegalStateException when the fragment is
						// not added.
						if (isAdded()) {
							fillUserInfo(result);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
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
		Bundle bundle;
		if (data != null && (bundle = data.getExtras()) != null) {
			// Switches on resultCode, not requestCode: any result coded 160 with a "toperson" user
			// refills the page; "toperson" is also the key the map branch passes to
			// MapMarkActivity.
			switch (resultCode){
				case 160:
					User user = (User) bundle.getSerializable("toperson");
					if (user != null) {
						fillUserInfo(user);
					}
					break;
			}
		}
	}

	/**
	 * 加载个人信息
	 */

	private void fillUserInfo(User user) {

		if (user!=null){
			this.user = user;
			// The identity comes from UserCtl, not from the user passed in.
			identity_flag = UserCtl.getInstance().getIdentityFlag();
			if (identity_flag==1){
				isNeedJob = true;
				tvSelfInfo.setText(getResources().getString(R.string.my_post_job_hint));
				tvJob.setText(getResources().getString(R.string.my_post_job));
			}else if (identity_flag==2){
				isNeedJob = false;
				tvSelfInfo.setText(getResources().getString(R.string.my_post_job_hint2));
				tvJob.setText(getResources().getString(R.string.my_post_job2));
			}else{
				isNeedJob = false;
				tvSelfInfo.setText(getResources().getString(R.string.my_post_job_hint2));
				tvJob.setText(getResources().getString(R.string.my_post_job3));
			}
			YLog.E("identity_flag",identity_flag+"===");
			llMessageCheck.setVisibility(View.GONE);

			String name = "";
			if (ValidateHelper.isNotEmptyString(user.getNickname())) {
				name = user.getNickname();
			}
			tvName.setText(name);
			if(ValidateHelper.isNotEmptyString(user.getHeed_image_url())){
				// The URL is UserCtl.getUrlPath(), the relative path and "@!header" joined; when
				// the path is empty the image view is left as it was.
				activity.loadImage(svPhoto, UserCtl.getUrlPath() + user.getHeed_image_url()+"@!header", true, R.drawable.ic_defaul_user_head);
			}
			// Each count is shown followed by its localized suffix string.
			tvFansNum.setText(user.getFansNum() + getResources().getString(R.string.my_post_fans_text));
			tvAttentionNum.setText(user.getFollowNum() + getResources().getString(R.string.my_post_attention_text));
			// A value of 1 selects the boy icon; any other value selects the girl icon.
			if (user.getSexy().intValue()==1){
				ivSex.setImageResource(R.drawable.ic_square_sex_boy_selected);
			}else{
				ivSex.setImageResource(R.drawable.ic_square_sex_girl_selected);
			}

			// A map_callout of 1 shows the marked wording, any other value the unmarked wording,
			// each with its own text color.
			if (user.getMap_callout() == 1 ){
				tvMapState.setTextColor(Color.parseColor("#06c1ae"));
				tvMapState.setText(getResources().getString(R.string.my_post_followed_text));
			}else{
				tvMapState.setTextColor(Color.parseColor("#87868c"));
				tvMapState.setText(getResources().getString(R.string.my_post_unfollow_text));
			}
			Experience experience_info = user.getExperience_info();
			if (experience_info!=null){
				experience_info.getResidual_value();
			}

			// Shows the cached points first; getTaskData overwrites them once the server replies.
			int userResidual = UserCtl.getInstance().getUserResidual();
			tvJf.setText(""+userResidual);
			getTaskData();
		}else {
			YLog.E("User is null");
		}
	}

	private void showShareWindow(View parentView) {
		SharePopup.getInstance().show(activity, parentView, null,4);

	}

	private void showInviteWindow(View parentView) {
		if (invitePopWindow == null) {
			invitePopWindow = new InvitePopup(activity);
			invitePopWindow.initSize();
		}
		// The popup is shown with the current user's id from UserCtl.
		invitePopWindow.show(parentView, 0 , UserCtl.getInstance().getUserId());
	}

	@Override
	public void onClick(View v)
	{
		// Every tap passes through the host's login check, and nothing happens when it returns
		// false.
		if(activity.isCheckLogin(this, true)){
			Bundle bundle = new Bundle();
			int id = v.getId();
			if (id == R.id.tv_frag_self_info) {
				if (MethordUtil.isNetworkConnected(activity)){
					// Identity 1 opens the resume editor with edit set; any other identity opens
					// the card application with the current user.
					if(isNeedJob ==true){
						intent = new Intent(activity,MyResumeActivity.class);
						intent.putExtra("edit",true);
					}else{
						intent = new Intent(activity,PersonCardApplyActivity.class);
						bundle.putSerializable("UserInfo",user);
						intent.putExtras(bundle);
					}
					activity.startActivity(intent);
				}else{
					activity.showToast("网络连接失败，请检查网络");
				}
			} else if (id == R.id.iv_self_set) {
				intent=new  Intent(getActivity(),MySettingActivity.class);
				bundle.putSerializable("UserInfo",user);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else if (id == R.id.sv_self_photo) {
				if (MethordUtil.isNetworkConnected(activity)){
					// Opens the photo screen only when a head image path is known; otherwise the
					// tap does nothing.
					if (user!=null && ValidateHelper.isNotEmptyString(user.getHeed_image_url())){
						String head_url = user.getHeed_image_url();
						intent = new Intent(getActivity(),MyPhotoChangeActivity.class);
						intent.putExtra("head_url",head_url);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				}else{
					activity.showToast("网络连接失败，请检查网络");
				}
			} else if (id == R.id.ll_self_map) {
				// 地图标注
				if (MethordUtil.isNetworkConnected(activity)) {
					if (user != null){
						bundle.putSerializable("toperson", user);
						activity.startActivityByClass(MapMarkActivity.class,bundle);
					}
				} else {
					activity.showToast("网络连接失败，请检查网络");
				}
			} else if (id == R.id.ll_self_pro) {
				intent=new  Intent(getActivity(),MyPostActivity.class);
				activity.startActivity(intent);
			} else if (id == R.id.ll_self_collect) {
				intent=new  Intent(getActivity(),MyCollectActivity.class);
				activity.startActivity(intent);
			} else if (id == R.id.ll_self_share) {
				if (MethordUtil.isNetworkConnected(activity)){
					SharePopup.getInstance().show(activity, v,null, 0);
				}else{
					activity.showToast("网络连接失败，请检查网络");
				}
			} else if (id == R.id.ll_self_activity) {//活动
				// Each gated entry opens only when getItemShow finds its config code open;
				// otherwise a not-opened hint is shown.
				if (getItemShow("1007")){
					intent=new  Intent(getActivity(),MyJoinedActActivity.class);
					intent.putExtra("activity","activityself");
					activity.startActivity(intent);
				}else{
					activity.showHintLoading(getResources().getString(R.string.service_has_not_opened),false);
				}
			} else if (id == R.id.ll_self_see) {
				// Clears the visit count in the shared model and updates the host's badge before
				// the visitors list opens.
				RecevicePraiseModel receviePraise = UserCtl.getInstance().getReceviePraise();
				receviePraise.setView_num(0);
				activity.updateMySelfMessNum(receviePraise,true);
				UserCtl.getInstance().setReceviePraise(receviePraise);
				intent = new  Intent(getActivity(),MyVisitedActivity.class);
				activity.startActivity(intent);
			} else if (id == R.id.ll_self_invite) {//邀请好友
				if (MethordUtil.isNetworkConnected(activity)){
					SharePopup.getInstance().show(activity, v,null, 0);
				}else{
					activity.showToast("网络连接失败，请检查网络");
				}
			} else if (id == R.id.ll_self_point) {
				intent = new Intent(getActivity(),CreditsExchangeActivity.class);
				activity.startActivity(intent);
			} else if (id == R.id.tv_self_fansnum) {
				// The fans and follow counts open the same screen; only the isFans flag differs.
				if(user!=null){
					bundle.putBoolean("isFans",true);
					bundle.putInt("user_id", user.getUser_id());
					activity.startActivityByClass(FansActivity.class,bundle);
				}
			} else if (id == R.id.tv_self_attentionNum) {
				if(user!=null){
					bundle.putBoolean("isFans",false);
					bundle.putInt("user_id", user.getUser_id());
					activity.startActivityByClass(FansActivity.class,bundle);
				}
			} else if (id == R.id.rl_self_garden) {
				if (getItemShow("1005")){
					if (MethordUtil.isNetworkConnected(activity)){
						intent = new Intent(activity, CloudJoinActivity.class);
						startActivity(intent);
					}else {
						activity.showToast("网络连接失败，请检查网络");
					}
					// Once the garden entry is open, its badge, state text, map key and stored
					// "garden_event" are cleared even when the network check fails.
					garden_redpoint.setVisibility(View.GONE);
					tv_garden_state.setText("");
					if (pointMaps.containsKey("garden")){
						pointMaps.remove("garden");
					}
					SystemParams.getInstance().setString("garden_event",null);
					if(pointMaps.size()==0){
						activity.setMyselfButton(false);
					}
				}else{
					activity.showHintLoading(getResources().getString(R.string.service_has_not_opened),false);
				}
			} else if (id == R.id.ll_self_job) {//简历&招聘
				if (getItemShow("1006")){
					// Identity 0 opens the change screen at index 1, identity 1 the send record,
					// and any other identity the recruitment list, with the flag passed as
					// job_type.
					if (identity_flag==0){
						intent = new Intent(activity, JobRecruitChangeActivity.class);
						intent.putExtra("index",1);
					}else if (identity_flag==1){
						intent = new Intent(activity, MySendRecordActivity.class);
					}else{
						intent = new Intent(activity, MyJobRecruitmentActivity.class);
						intent.putExtra("job_type",identity_flag);
						if (pointMaps.containsKey("resumen")){
							pointMaps.remove("resumen");
						}

						// Only on the recruitment path is the shared curriculum count zeroed and
						// the resume key dropped, then the host button is switched off if no badge
						// remains.
						RecevicePraiseModel recevicePraiseModel = UserCtl.getInstance().getReceviePraise();
						recevicePraiseModel.setCurriculum(0);
						UserCtl.getInstance().setReceviePraise(recevicePraiseModel);
						if(pointMaps.size()==0){
							activity.setMyselfButton(false);
						}
					}
					// Started from the fragment itself, unlike most branches, which start through
					// the host.
					startActivity(intent);
				}else{
					activity.showHintLoading(getResources().getString(R.string.service_has_not_opened),false);
				}
			}
		}
	}


	/**
	 * 判断页面数据项是否开通
	 */
	private boolean getItemShow(String itemCode){
		// Scans the list in order; the first item with a matching code decides: status 0 means
		// closed and any other status means open. No match gives false; for items {1005, 0} and
		// {1006, 2}, "1006" gives true and "1005" and "1007" give false.
		boolean isOpen = false;
		if (ValidateHelper.isEmptyCollection(configClientItems)){
			configClientItems = UserCtl.getInstance().getHomeItem();
		}
		for (int i = 0; i < configClientItems.size(); i++){
			ConfigClientItem item = configClientItems.get(i);
			if (item!=null){
				if (ValidateHelper.isNotEmptyString(item.getItemCode()) && itemCode.equals(item.getItemCode())){
					if (item.getStatus()==0){
						isOpen = false;
					}else {
						isOpen = true;
					}
					break;
				}
			}
		}
		return  isOpen;
	}

	/**
	 * 获取当前用户的任务
	 */
	public void getTaskData() {
		// Sends the cached user; on success the points are shown and stored in UserCtl, so the
		// next fillUserInfo shows them at once. A failure keeps the cached value.
		UserCtl.getInstance().getTaskData(user,new ResponseObjectListener <TaskModel>(){
			@Override
			public void onSuccess(TaskModel taskModel) {
				if (taskModel != null) {
					int residual_value = taskModel.getResidual_value();
					tvJf.setText(""+residual_value);
					UserCtl.getInstance().setUserResidual(residual_value);

				}
			}

			@Override
			public void onFailure(ErrorMdel error) {

			}
		});

	}
	@Override
	public void onLoginSuccess(User userModel) {
		// A fresh login replaces the cached user and refills every view from it.
		user = userModel;
		fillUserInfo(user);
	}
	@Override
	public void onLoginFailure(ErrorMdel error) {

	}
	//定位地图标注===================================================
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Set and replaced only by initLocation; onDestroy destroys it and clears it.
	 */
	public AMapLocationClient mlocationClient = null;
	public void initLocation(){
		// The loading shown here is dismissed in the UpdateUserInfo callbacks or when a fix fails.
		activity.showLoading(getResources().getString( R.string.is_located_text));
		// A previous client is stopped and destroyed before it is replaced, so the old one cannot
		// keep calling onLocationChanged.
		if(mlocationClient != null){
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		//init
		mlocationClient = new AMapLocationClient(activity);
		mlocationClient.setLocationListener(this);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Continuous mode repeats every 2000 ms. onLocationChanged stops the client after the
		// first fix, failed or not, so only one address update is sent per run.
		mLocationOption.setInterval(2000);
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null fix changes nothing, and the loading from initLocation stays shown.
		if (null != amapLocation) {
			// 定位回调信息
			if (amapLocation.getErrorCode()==AMapLocation.LOCATION_SUCCESS) {
				amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
				amapLocation.getLatitude();// 获取纬度
				amapLocation.getLongitude();// 获取经度
				amapLocation.getAccuracy();// 获取精度信息
				setUserCurrentAddress(amapLocation);
				mlocationClient.stopLocation();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);// 定位时间
			} else {
				Log.e("AmapError","location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
				mlocationClient.stopLocation();
				activity.dismissLoading();
			}

		}
	}
	private void setUserCurrentAddress(AMapLocation aMapLocation){
		String address = aMapLocation.getAddress();
		// Values at or below zero are sent as 0: a latitude of 30.25 is kept, and -33.8 becomes 0.
		double lat = aMapLocation.getLatitude()>0?aMapLocation.getLatitude():0;//纬度
		double lon = aMapLocation.getLongitude()>0?aMapLocation.getLongitude():0;//经度
		// Empty or missing province, city and district values become "", so the request never
		// carries null for them.
		String province = ValidateHelper.isNotEmptyString(aMapLocation.getProvince())?aMapLocation.getProvince():"";
		String city = ValidateHelper.isNotEmptyString(aMapLocation.getCity())?aMapLocation.getCity():"";
		String District = ValidateHelper.isNotEmptyString(aMapLocation.getDistrict())?aMapLocation.getDistrict():"";

		// A partial user with the location fields, the current id and map_callout 1, so the server
		// marks the user as placed on the map.
		User user = new User();
		user.setAddress(address);
		user.setLatitude(lat);
		user.setLongitude(lon);
		user.setProvince(province);
		user.setCity(city);
		user.setArea(District);
		user.setUser_id(UserCtl.getInstance().getUserId());
		user.setMap_callout(1);
		YLog.E("address",""+user);
		//更新个人信息
		UserCtl.getInstance().UpdateUserInfo(user, new ResponseObjectListener<User>() {
			@Override
			public void onSuccess(User result) {
				// The loading is dismissed on both the success and failure paths.
				activity.dismissLoading();
				if (result!=null){
					YLog.E("usermmm",""+result);
					// The map state then shows the returned address in place of the marked
					// wording.
					tvMapState.setText(result.getAddress());
					tvMapState.setTextColor(Color.parseColor("#06c1ae"));
					activity.showHintLoading(activity.getResources().getString(R.string.with_success_text),true);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				activity.dismissLoading();
				Command.errorNoByShowToast(error,activity);
			}
		});
	}
	//定位地图标注===================================================

	//点击提示框——================================================
	public void showAlertDialog(){
		// Confirming starts a new location run that overwrites the user's map mark; cancelling
		// only closes the dialog.
		ExitDialog.Builder builder = new ExitDialog.Builder(activity);
		builder.setMessage("此操作将覆盖您的地图标注位置");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				initLocation();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	//点击提示框——================================================

	HashMap<String,Boolean> pointMaps = new HashMap<>();
	public void showGardenPoint(String state){
		// Before initViews the views are null, so the call does nothing and adds no key.
		if (garden_redpoint != null && tv_garden_state != null){
			pointMaps.put("garden",true);
			garden_redpoint.setVisibility(View.VISIBLE);
			tv_garden_state.setVisibility(View.VISIBLE);
			// State "2" shows the approved text and "1" the unapproved text; any other state shows
			// the badge but leaves the text as it was.
			switch (state){
				case "2":
					tv_garden_state.setTextColor(getResources().getColorStateList(R.color.main_bg));
					tv_garden_state.setText(getResources().getString(R.string.my_post_approve_text));
					break;
				case "1":
					tv_garden_state.setTextColor(getResources().getColorStateList(R.color.pro_price_ce6a67));
					tv_garden_state.setText(getResources().getString(R.string.my_post_unapprove_text));
					break;
			}

		}

	}

	public void UpdateResumenCheckNotifly(boolean isResumen){
		// False only hides the dot; the "resumen" key is removed by the job branch of onClick.
		if (isResumen){
			pointMaps.put("resumen",true);
			resumen_redpoint.setVisibility(View.VISIBLE);
		}else{
			resumen_redpoint.setVisibility(View.GONE);
		}

	}
	public void UpdateQuestionCheckNotifly(boolean isQuestion){
		// False only hides the dot; checkReceiveAnswer removes the "answer" key.
		if (isQuestion){
			pointMaps.put("answer",true);
			post_redpoint.setVisibility(View.VISIBLE);
		}else{
			post_redpoint.setVisibility(View.GONE);
		}

	}

	private void initGardenState(){
		// A non-null host state means a garden change is pending, so the key is added and the
		// badge shown.
		String mySelfButtonState = activity.getMyselfButtonState();
		if (mySelfButtonState!=null){
			pointMaps.put("garden",true);
			showGardenPoint(mySelfButtonState);
		}
	}

	/**
	 * With the default thread mode, EventBus calls this on the thread that posted the event; only
	 * eventType 1 is handled.
	 */
	@Subscribe
	public void onMessageEvent(EventModel event){
		if (event!=null){
			switch (event.eventType){
				//发帖评论的消息提醒
				case 1:
					checkReceiveAnswer();
					break;
			}
		}
	}

	public void checkReceiveAnswer(){
		// The flag is read from UserParams and defaults to false when absent.
		boolean isRecieve = UserParams.getInstance().getBoolean("receive_answerss",false);
		YLog.E("isRecieve",isRecieve+"===================");
		if (isRecieve==true){
			pointMaps.put("answer",true);
			post_redpoint.setVisibility(View.VISIBLE);
		}else{
			// When no answer is pending, the dot and key are cleared and the shared forum-answer
			// count is zeroed; the host button is switched off only if no other badge key remains.
			post_redpoint.setVisibility(View.GONE);
			if (pointMaps.containsKey("answer")){
				pointMaps.remove("answer");
			}

			RecevicePraiseModel recevicePraiseModel = UserCtl.getInstance().getReceviePraise();
			recevicePraiseModel.setForumAnswer(0);
			UserCtl.getInstance().setReceviePraise(recevicePraiseModel);
			if(pointMaps.size()==0){
				activity.setMyselfButton(false);
			}
		}
	}

}
