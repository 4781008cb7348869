/*
 * Shows the messaging tab: it embeds the chat conversation list and, above it, a comment-count
 * badge and a "who viewed me" section with up to three visitor avatars. The counts and visitors
 * come from the RecevicePraiseModel held by UserCtl and are drawn by NotiflyReviceParise. Opening
 * the comments or visitors screen, or receiving a CheckCommentNumEvent, zeroes those counts in
 * UserCtl and posts an EventModel of type 0 so that other subscribers can refresh. The fragment
 * stays registered on the EventBus from onAttach until onDestroy.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.CheckCommentNumEvent;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.MyCommentActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.RecommendCircleActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by a cast in onAttach, so the host must be a HomeActivity, whose login check, image
     * loading and fragment manager are used here.
     */
    private HomeActivity activity;
    private TextView tvCheckName, tvCheckContent, tvVisitNum, tvCommentNum,
            tvVersion, tvCall;
    private LinearLayout llMessageCheck;
    private RelativeLayout rlGroup;
    private RelativeLayout llComment;
    /**
     * Static, so the visitor count is shared by every instance of this fragment; checkCommentNum
     * uses it to decide whether anything needs clearing.
     */
    private static int viewNum = 0;
    private SimpleDraweeView ivCheckImage1, ivCheckImage2, ivCheckImage3;
    /**
     * Avatar views in display order; index i shows the i-th visitor.
     */
    private ArrayList<SimpleDraweeView> images = new ArrayList<SimpleDraweeView>();
    /**
     * Static like viewNum, so the comment count is shared by every instance and drives the badge
     * and the clearing in checkCommentNum.
     */
    private static int commentNum = 0;
    private ConversationListFragment messageFragment;
    private FragmentManager manager;

    @SuppressLint("ValidFragment")
    public MessageFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomeActivity) activity;
        // Registered here and unregistered in onDestroy, so CheckCommentNumEvent is received for
        // the whole span between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_message;
    }

    private View view;

    @Override
    public void initViews(View view) {
        this.view = view;
        // 申明消息Fragement
        messageFragment = new ConversationListFragment();
        // The conversation list is added through the activity's fragment manager, tagged with its
        // class name, into fl_message_layout.
        manager = activity.getSupportFragmentManager();
        // Registers the host activity for the chat SDK's new-message, offline-message and
        // conversation-list-changed events.
        EMChatManager.getInstance().registerEventListener(activity,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
        // 添加消息Fragement
        manager.beginTransaction()
                .replace(R.id.fl_message_layout, messageFragment,
                        messageFragment.getClass().getName()).commit();
        this.view = view;
        llMessageCheck = (LinearLayout) this.view
                .findViewById(R.id.rl_message_check_layout2);
        llComment = (RelativeLayout) this.view.findViewById(R.id.ll_self_comment);
        llMessageCheck.setVisibility(View.VISIBLE);
        tvCheckName = (TextView) this.view
                .findViewById(R.id.tv_provide_item_name_2);
        tvCheckContent = (TextView) this.view
                .findViewById(R.id.tv_provide_item_content_2);
        tvCommentNum = (TextView) this.view
                .findViewById(R.id.tv_message_comment_num);
        tvVisitNum = (TextView) this.view
                .findViewById(R.id.tv_message_visit_num);
        ivCheckImage1 = (SimpleDraweeView) this.view
                .findViewById(R.id.iv_message_check_img1_2);
        ivCheckImage2 = (SimpleDraweeView) this.view
                .findViewById(R.id.iv_message_check_img2_2);
        ivCheckImage3 = (SimpleDraweeView) this.view
                .findViewById(R.id.iv_message_check_img3_2);
        rlGroup = (RelativeLayout) this.view.findViewById(R.id.ll_mess_group);
        // The list is cleared before it is refilled so that creating the views again does not
        // leave stale avatar entries.
        images.clear();
        images.add(ivCheckImage1);
        images.add(ivCheckImage2);
        images.add(ivCheckImage3);

    }

    @Override
    public void addListener() {
        llMessageCheck.setOnClickListener(this);
        llComment.setOnClickListener(this);
        rlGroup.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Draws whatever counts UserCtl holds when the tab first loads.
        NotiflyReviceParise(UserCtl.getInstance().getReceviePraise());
    }

    /**
     * 更新界面 每次接受到问题 点赞或者评论行为
     *
     * @param RecevicePraise
     */
    public void NotiflyReviceParise(RecevicePraiseModel RecevicePraise) {
        if (this != null && RecevicePraise != null) {
            YLog.E("NotiflyReviceParise 通知收到用户评论 并更新UI  ="
                    + RecevicePraise.toString());
            // The counts are kept in the static fields so that checkCommentNum can later tell
            // whether they need clearing.
            viewNum = RecevicePraise.getView_num();
            commentNum = RecevicePraise.getComment_num();
            ArrayList<User> view_list = RecevicePraise.getView_list();
            if (commentNum > 0) {
                tvCommentNum.setText(commentNum + "");
                tvCommentNum.setVisibility(View.VISIBLE);
            } else {
                tvCommentNum.setVisibility(View.GONE);
            }
            // 如果集合不为空
            if (ValidateHelper.isNotEmptyCollection(view_list)) {
                view_list.get(0).getNickname();
                tvCheckContent.setVisibility(View.VISIBLE);
                // Loops up to viewNum but stops at three avatars and at the list size: with
                // viewNum 5 and two visitors, avatars 0 and 1 are shown, and with viewNum 2 and
                // five visitors, two are shown as well.
                for (int i = 0; i < viewNum; i++) {
                    // 最多显示三个头像
                    if (i == 3) {
                        break;
                    }
                    if (view_list.size() > i) {
                        User user = view_list.get(i);
                        if (user != null) {
                            images.get(i).setVisibility(View.VISIBLE);
                            // The avatar URL is UserCtl's base path followed by the user's image
                            // path.
                            activity.loadImage(
                                    images.get(i),
                                    UserCtl.getUrlPath()
                                            + user.getHeed_image_url(), true);
                        }
                    }
                }
            } else {
                tvCheckContent.setVisibility(View.GONE);
            }
            // When no visits are counted, the title is reset to "看过我的" and both the count and the
            // summary text are hidden.
            if (viewNum > 0) {
                tvVisitNum.setVisibility(View.VISIBLE);
                tvVisitNum.setText("" + viewNum);
            } else {
                tvCheckName.setText("看过我的");
                tvVisitNum.setVisibility(View.GONE);
                tvCheckContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 清除评论和访客提醒数 并通知更新
     */
    private void checkCommentNum() {
        // Each count is zeroed both in the static field and in the model stored by UserCtl, so a
        // later NotiflyReviceParise call with that model shows no badge.
        if (commentNum > 0) {
            commentNum = 0;
            RecevicePraiseModel RecevicePraise = UserCtl.getInstance()
                    .getReceviePraise();
            if (RecevicePraise != null) {
                RecevicePraise.setComment_num(0);
                UserCtl.getInstance().setReceviePraise(RecevicePraise);
            }
            tvCommentNum.setVisibility(View.GONE);
        }
        if (viewNum > 0) {
            viewNum = 0;
            RecevicePraiseModel RecevicePraise = UserCtl.getInstance()
                    .getReceviePraise();
            if (RecevicePraise != null) {
                RecevicePraise.setView_num(0);
                UserCtl.getInstance().setReceviePraise(RecevicePraise);
            }
            tvCheckName.setText("看过我的");
            tvVisitNum.setVisibility(View.GONE);
            tvCheckContent.setVisibility(View.GONE);
            for (int i = 0; i < images.size(); i++) {
                images.get(i).setVisibility(View.GONE);
            }
        }
        // Once both counts are zero, the stored model is cleared through UserCtl, and the posted
        // event carries whatever getReceviePraise returns after that.
        if (commentNum == 0 && viewNum == 0) {
            UserCtl.getInstance().clearReceviePraise();
        }
        EventModel model = new EventModel();
        // Event type 0, with the current praise model attached, tells other subscribers that the
        // counts changed.
        model.setEventType(0);
        model.setData(UserCtl.getInstance().getReceviePraise());
        EventBus.getDefault().post(model);
    }

    /**
     * Delivered on the main thread, so the view updates inside checkCommentNum run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckCommentNum(CheckCommentNumEvent event) {
        checkCommentNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_message_check_layout2:// 查看看过我的人
                // The visitor and comment entries both require login and clear the counts before
                // the target screen opens; the group entry opens its screen without touching the
                // counts.
                if (activity.isCheckLogin()) {
                    checkCommentNum();
                    startActivity(new Intent(activity,
                            MyVisitedActivity.class));
                }
                break;
            case R.id.ll_self_comment:
                if (activity.isCheckLogin()) {
                    checkCommentNum();
                    activity.startActivityByClass(MyCommentActivity.class);
                }
                break;
            case R.id.ll_mess_group:// 点击推荐小圈
                if (activity.isCheckLogin()) {
                    startActivity(new Intent(activity,
                            RecommendCircleActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击tab刷新会话列表
     */
    public void onMessageRefreshMessage() {
        // The isAdded guard refreshes the conversation list only while it is attached;
        // messageFragment is created in initViews, so this must run after that.
        if (messageFragment.isAdded()) {
            messageFragment.RefreshMessage();
        }
    }

}
