/*
 * Shows the chat conversation list in a fragment above a summary of who viewed the user and how
 * many comments arrived, both read from the RecevicePraiseModel held by UserCtl. Chat events from
 * the EaseMob manager refresh the list while the fragment is attached. The static view and comment
 * counts are zeroed when their rows are tapped. On the next resume, checkCommentNum zeros the
 * stored model too, hides the emptied parts of the summary and posts the model on EventBus as an
 * event of type 0.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity implements View.OnClickListener,
		EMEventListener {
	FragmentManager manager;
	ConversationListFragment messageFragment;
	private LinearLayout llMessageCheck;
	private RelativeLayout llComment;
	TextView tvCheckName, tvCheckContent, tvCommentNum ,tvVersion;
	ArrayList<SimpleDraweeView> images = new ArrayList<SimpleDraweeView>(); // 查看和点赞的头像

	SimpleDraweeView ivCheckImage1, ivCheckImage2, ivCheckImage3;
	TextView tvCall;

	/**
	 * Static, so the counts outlive this activity instance and are shared with any other instance;
	 * checkCommentNum reads them on each resume.
	 */
	private static int viewNum = 0; // 查看数量
	private static int commentNum = 0; // 评论数量

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only while started. EventBus refuses an object with no @Subscribe method, and
		// onMessageEvent supplies one.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Removes the chat listener registered in onCreate so the manager stops calling back into
		// this finished activity.
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onDestroy();
	}

	// 接收通知
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventModel event) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_message);
		setBackButton(getResources().getDrawable(R.drawable.ic_message_back));
		messageFragment = new ConversationListFragment();
		manager = getSupportFragmentManager();
		setTopicName("消息");

		// Only these three event kinds reach onEvent, and each of them refreshes the conversation
		// list.
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });

		initView();

	}


	public void initView() {
		// The fragment is tagged with its class name, so it can later be looked up by that tag.
		manager.beginTransaction()
				.add(R.id.fl_message_layout, messageFragment,
						messageFragment.getClass().getName()).commit();
		llMessageCheck = (LinearLayout) findViewById(R.id.rl_message_check_layout2);
		llComment = (RelativeLayout) findViewById(R.id.ll_self_comment);
		llMessageCheck.setVisibility(View.VISIBLE);
		tvCheckName = (TextView) findViewById(R.id.tv_provide_item_name_2);
		tvCheckContent = (TextView) findViewById(R.id.tv_provide_item_content_2);
		tvCommentNum = (TextView) findViewById(R.id.tv_message_comment_num);
		ivCheckImage1 = (SimpleDraweeView) findViewById(R.id.iv_message_check_img1_2);
		ivCheckImage2 = (SimpleDraweeView) findViewById(R.id.iv_message_check_img2_2);
		ivCheckImage3 = (SimpleDraweeView) findViewById(R.id.iv_message_check_img3_2);
		llMessageCheck.setOnClickListener(this);
		llComment.setOnClickListener(this);
		images.add(ivCheckImage1);
		images.add(ivCheckImage2);
		images.add(ivCheckImage3);
		// Fills the summary once from the stored model; a null model leaves the layout's defaults.
		NotiflyReviceParise(UserCtl.getInstance().getReceviePraise());
	}

	private void clearMessageList() {
		// After confirmation all chat conversations are deleted and the list is refreshed if the
		// fragment is attached; either button dismisses the dialog.
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setTitle("提示").setMessage("是否清除消息列表？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EMChatManager.getInstance().deleteAllConversation();
						if (messageFragment.isAdded()) {
							messageFragment.RefreshMessage();
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 接收到新的通知评论

	public void NotiflyReviceParise(RecevicePraiseModel receviePraise) {
		// Copies both counts into the static fields, shows the comment badge only for a positive
		// count, and fills up to three avatars.
		if (this == null || receviePraise == null) {
			return;
		} else {
			YLog.E("NotiflyReviceParise 通知收到用户评论 并更新UI  ="
					+ receviePraise.toString());
			viewNum = receviePraise.getView_num();
			commentNum = receviePraise.getComment_num();
			String checkName = "";
			ArrayList<User> users = receviePraise.getView_list();
			if (commentNum > 0) {
				tvCommentNum.setText(commentNum + "");
				tvCommentNum.setVisibility(View.VISIBLE);
			} else {
				tvCommentNum.setVisibility(View.GONE);
			}
			if (ValidateHelper.isNotEmptyCollection(users)) {
				checkName = users.get(0).getNickname();
				tvCheckContent.setVisibility(View.VISIBLE);
				// Avatars are filled up to the smallest of viewNum, three and the list size, e.g.
				// viewNum 5 with two users shows images 0 and 1.
				for (int i = 0; i < viewNum; i++) {
					if (i == 3) {
						break;
					}
					if (users.size() > i) {
						User user = users.get(i);
						if (user != null) {
							images.get(i).setVisibility(View.VISIBLE);
							loadImage(images.get(i), UserCtl.getUrlPath()
									+ user.getHeed_image_url(), true);
						}
					}
				}
			} else {
				tvCheckContent.setVisibility(View.GONE);
			}
			// viewNum decides the final text, e.g. first nickname "N" and viewNum 5 give "N等5人".
			// With views but an empty user list, the name part is empty.
			if (viewNum > 0) {
				tvCheckContent.setVisibility(View.VISIBLE);
				tvCheckContent.setText("刚刚看过你");
				tvCheckName.setText(checkName + "等" + viewNum + "人");
			} else {
				tvCheckName.setText("暂无消息通知");
				tvCheckContent.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		checkCommentNum(); // 检查通知
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Each case refreshes only while the fragment is attached to this activity.
		switch (event.getEvent()) {
		case EventNewMessage:
			if (messageFragment.isAdded()) {
				messageFragment.RefreshMessage();
			}
			break;
		case EventOfflineMessage:
			if (messageFragment.isAdded()) {
				messageFragment.RefreshMessage();
			}
			break;
		case EventConversationListChanged:
			if (messageFragment.isAdded()) {
				messageFragment.RefreshMessage();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查通知状态
	 */
	private void checkCommentNum() {
		// A zero count, whether set by tapping its row or copied from the model, is written back
		// to the stored model and its part of the summary hidden.
		if (commentNum == 0) {
			RecevicePraiseModel receviePraise = UserCtl.getInstance()
					.getReceviePraise();
			if (receviePraise != null) {
				receviePraise.setComment_num(0);
				UserCtl.getInstance().setReceviePraise(receviePraise);
			}
			tvCommentNum.setVisibility(View.GONE);
		}

		if (viewNum == 0) {
			RecevicePraiseModel receviePraise = UserCtl.getInstance()
					.getReceviePraise();
			if (receviePraise != null) {
				receviePraise.setView_num(0);
				UserCtl.getInstance().setReceviePraise(receviePraise);
			}
			tvCheckName.setText("暂无消息通知");
			tvCheckContent.setVisibility(View.GONE);
			for (int i = 0; i < images.size(); i++) {
				images.get(i).setVisibility(View.GONE);
			}
		}
		// Once both counts are zero, the stored model is cleared before being posted.
		if (commentNum == 0 && viewNum == 0) {
			UserCtl.getInstance().clearReceviePraise();
		}
		// 通知 我
		EventModel eventModel = new EventModel();
		// Type 0 events carry whatever model UserCtl now holds to every subscriber on the default
		// bus.
		eventModel.setEventType(0);
		eventModel.setData(UserCtl.getInstance().getReceviePraise());
		EventBus.getDefault().post(eventModel);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_message_check_layout2) {
			startActivity(new Intent(this, MyVisitedActivity.class));
			// Zeroed after launching the visitors screen, so that on return onResume clears the
			// stored view count; the comment branch below does the same for comments.
			viewNum = 0;
		} else if (id == R.id.ll_self_comment) {
			startActivityByClass(MyCommentActivity.class);
			commentNum = 0;
		}
	}

}
