/*
 * Shows the signed-in user's task screen. onCreate takes the user from UserCtl, binds the views,
 * draws the avatar and asks UserCtl for task data. The async callback hides the progress bar,
 * reveals the info panel and passes the TaskModel to initData, which shares the point balance with
 * UserCtl and marks each finished task's button as done. onResume runs the same fetch again, so a
 * first launch requests data twice and returning from a task screen refreshes the state. onClick
 * sends each task button to the screen where that task is carried out.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.TaskModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ShareDialog;
import com.widget.miaotu.ui.views.InvitePopup;

/**
 * 我的任务
 */
public class MyTaskActivity extends BaseActivity implements View.OnClickListener {

	SimpleDraweeView svPhoto;
	ImageView ivIdentity;
	TextView tvPointCount;
	LinearLayout llTaskInfo;
	Button btComplete,btMark,btInvite,btDailyLogin,btDailyPostTopic,btDailyInvite,btSayHi,btAvtivity,btPostTopic,btSignAct;
	ProgressBar progressBar;

	LinearLayout llNewTask;
	private LinearLayout ll_taskitem_act;


	Intent intent;

	TaskModel taskModel = new TaskModel();

	/**
	 * Set once in onCreate; initView reads it without a null check, so it must be assigned before
	 * initView runs.
	 */
	User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_task);
		// Must come before initView, which reads the head image URL and passes this user to the
		// task request.
		user = UserCtl.getInstance().getUserModel();
		
		setTopicName("我的任务");
		setBackButton();
		initView();

	}

	public void initView() {
		progressBar = (ProgressBar) findViewById(R.id.act_task_progress_bar);

		svPhoto = (SimpleDraweeView) findViewById(R.id.sv_task_phone);
		ivIdentity = (ImageView) findViewById(R.id.iv_task_identity);
		tvPointCount = (TextView) findViewById(R.id.tv_task_count);
		llTaskInfo = (LinearLayout) findViewById(R.id.ll_task_info);

		btComplete = (Button) findViewById(R.id.bt_task_complete);
		btMark = (Button) findViewById(R.id.bt_task_mark_map);
		btInvite = (Button) findViewById(R.id.bt_task_invite);
		llNewTask = (LinearLayout) findViewById(R.id.ll_new_task);
		ll_taskitem_act = (LinearLayout) findViewById(R.id.ll_taskitem_act);

		btDailyLogin = (Button) findViewById(R.id.bt_task_daily_login);
		btDailyPostTopic = (Button) findViewById(R.id.bt_task_daily_post_topic);
		btDailyInvite = (Button) findViewById(R.id.bt_task_daily_invite);
		
		btSayHi = (Button) findViewById(R.id.bt_task_say_hi);
		btAvtivity = (Button) findViewById(R.id.bt_task_activity);
		btPostTopic = (Button) findViewById(R.id.bt_task_post_topic);
		btSignAct = (Button) findViewById(R.id.bt_task_sign_activity);

		btComplete.setOnClickListener(this);
		btMark.setOnClickListener(this);
		btInvite.setOnClickListener(this);

		btDailyLogin.setOnClickListener(this);
		btDailyPostTopic.setOnClickListener(this);
		btDailyInvite.setOnClickListener(this);

		btSayHi.setOnClickListener(this);
		btAvtivity.setOnClickListener(this);
		btPostTopic.setOnClickListener(this);
		btSignAct.setOnClickListener(this);
		
		// The avatar loads only when a head image path exists; the URL is the UserCtl base path,
		// then that path, then the "@!header" suffix.
		if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
			loadImage(svPhoto,UserCtl.getUrlPath() + user.getHeed_image_url()+"@!header",true);
		}
		
		// The activity-task row depends on the running package name: one package shows it, another
		// hides it, and any other keeps the layout's default visibility.
		if(getPackageName().equals("com.widget.zhongmiaohui")){
			ll_taskitem_act.setVisibility(View.VISIBLE);
		}else if(getPackageName().equals("com.widget.yiliang")){
			ll_taskitem_act.setVisibility(View.GONE);
		}
		getTaskData();

	}

	public void getTaskData() {
		
		UserCtl.getInstance().getTaskData(user , new ResponseObjectListener() {
			
			@Override
			public void onSuccess(Object obj) {
				// A null result passes the cast and reaches onTaskLoaded.
				onTaskLoaded((TaskModel)obj);
				
			}
			
			// The spinner and panel switch even when the model is null; only initData is skipped
			// then.
			public void onTaskLoaded(TaskModel taskModel){
				progressBar.setVisibility(View.GONE);
				llTaskInfo.setVisibility(View.VISIBLE);
				if (taskModel != null) {
					initData(taskModel);
				}
			}
			
			@Override
			public void onFailure(ErrorMdel errorMdel) {
				// On failure only the spinner goes, so the info panel keeps whatever visibility it
				// had, and the error is shown as a toast.
				progressBar.setVisibility(View.GONE);
				Command.errorNoByShowToast(errorMdel, MyTaskActivity.this);
			}
		});

	}

	public void initData(TaskModel taskModel) {
		YLog.E("taskModel", ""+taskModel);
		if (taskModel != null) {
			// The balance is pushed into UserCtl as well as displayed, so other screens read the
			// same value.
			int point = taskModel.getResidual_value();
			UserCtl.getInstance().setUserResidual(point);
			tvPointCount.setText(point + "");
			//完善个人信息
			int comInfo = taskModel.getNew_user_complete_person_info();
			// Any count above zero counts as done. The background is swapped for an empty
			// BitmapDrawable, the text turns teal and reads "已完成", and clicks are disabled. No
			// branch undoes this, so a button marked done stays done across later refreshes of the
			// same instance.
			if (comInfo > 0) {
				btComplete.setBackground(new BitmapDrawable());
				btComplete.setTextColor(Color.parseColor("#06C1AE"));
				btComplete.setText("已完成");
				btComplete.setClickable(false);
			}
			//标注地图位置
			int mark = taskModel.getNew_user_sign_company_address();
			if (mark > 0) {
				btMark.setBackground(new BitmapDrawable());
				btMark.setTextColor(Color.parseColor("#06C1AE"));
				btMark.setText("已完成");
				btMark.setClickable(false);
			}
			//邀请好友
			int invite = taskModel.getNew_user_invite_friend();
			if (invite > 0) {
				btInvite.setBackground(new BitmapDrawable());
				btInvite.setTextColor(Color.parseColor("#06C1AE"));
				btInvite.setText("已完成");
				btInvite.setClickable(false);
			}
			//新手任务
			if(comInfo>0 && invite>0){
				llNewTask.setVisibility(View.GONE);
			}
			//每日发布一条话题
			int dayPostText = taskModel.getDay_publis_topic();
			if(dayPostText>0){
				btDailyPostTopic.setBackground(new BitmapDrawable());
				btDailyPostTopic.setTextColor(Color.parseColor("#06C1AE"));
				btDailyPostTopic.setText("已完成");
				btDailyPostTopic.setClickable(false);
			}
			//每日邀请成功任务
			int invitePerson = taskModel.getDay_invite_friends();
			if(invitePerson>0){
				btDailyInvite.setBackground(new BitmapDrawable());
				btDailyInvite.setTextColor(Color.parseColor("#06C1AE"));
				btDailyInvite.setText("已完成");
				btDailyInvite.setClickable(false);
			}
			//每周活跃任务
			int weeklyVital = taskModel.getWeek_vitality();
			// This button is made visible only here, once the weekly task is done.
			if(weeklyVital>0){
				btAvtivity.setVisibility(View.VISIBLE);
				btAvtivity.setBackground(new BitmapDrawable());
				btAvtivity.setTextColor(Color.parseColor("#06C1AE"));
				btAvtivity.setText("已完成");
				btAvtivity.setClickable(false);
			}
			//每周发布一条话题
			int weeklyText = taskModel.getWeek_publish_topic();
			if(weeklyText>0){
				btPostTopic.setBackground(new BitmapDrawable());
				btPostTopic.setTextColor(Color.parseColor("#06C1AE"));
				btPostTopic.setText("已完成");
				btPostTopic.setClickable(false);
			}
			//每周参加活动
			int weeklyAnswer = taskModel.getWeek_join_actitiy();
			if(weeklyAnswer>0){
				btSignAct.setBackground(new BitmapDrawable());
				btSignAct.setTextColor(Color.parseColor("#06C1AE"));
				btSignAct.setText("已完成");
				btSignAct.setClickable(false);
			}
		}

	}

	InvitePopup invitePopWindow;
	/**
	 * The popup is built and sized on first use, then reused for later calls.
	 */
	private void showInviteWindow(View view) {
		if (invitePopWindow == null) {
			invitePopWindow = new InvitePopup(this);
			invitePopWindow.initSize();
		}
		invitePopWindow.show(view, 0,UserCtl.getInstance().getUserId());
	}

	@Override
	public void onClick(View v) {
		// A fresh bundle is made for each click; only some branches fill it.
		Bundle bundle = new Bundle();
		// daily login, say hi and activity buttons have no action
		int id = v.getId();
		if (id == R.id.bt_task_complete) {
			intent = new Intent(MyTaskActivity.this,PersonCardApplyActivity.class);
			intent.putExtra("is_complete_info", true);
			bundle.putSerializable("UserInfo", user);
			intent.putExtras(bundle);
			// The request code is 1004; the refetch in onResume updates the tasks after this
			// screen returns.
			startActivityForResult(intent, 1004);
		} else if (id == R.id.bt_task_mark_map) {
			bundle.putSerializable("UserInfo", user);
			startActivityByClass(MapLabelActivity.class, bundle);
		} else if (id == R.id.bt_task_invite) {
			ShareDialog.getInstance().show(this,UserCtl.getInstance().getUserId());
		} else if (id == R.id.bt_task_daily_invite) {
			// The daily-invite task opens the profile screen with the current user under
			// "toperson".
			bundle.putSerializable("toperson", user);
			startActivityByClass(PersonActivity.class, bundle);
		} else if (id == R.id.bt_task_daily_post_topic) {
			startActivityByClass(PostTopicActivity.class, bundle);
		} else if (id == R.id.bt_task_post_topic) {
			startActivityByClass(PostTopicActivity.class, bundle);
		} else if (id == R.id.bt_task_sign_activity) {
			intent = new Intent(this,MyActivitysActivity.class);
			intent.putExtra( "activity", "activityall");
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		getTaskData();
	}

}
