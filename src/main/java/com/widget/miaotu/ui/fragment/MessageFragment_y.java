/*
 * Shows the message tab: it embeds a conversation list fragment and, above it, badges and up to
 * three avatars for recent visitors and an unread comment count. The counts come from the praise
 * model cached in UserCtl. NotiflyReviceParise draws them. checkCommentNum zeroes them, both here
 * and in the cache, then posts an EventModel. It runs when the visitors or comments row is
 * clicked, or when a CheckCommentNumEvent arrives over EventBus. The subscription is opened in
 * onAttach and closed in onDestroy.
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
import com.widget.miaotu.ui.activity.HomeActivity_y;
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

/**
 * 消息
 */
public class MessageFragment_y extends BaseFragment implements View.OnClickListener {
    private View view;
    private LinearLayout llMessageCheck;
    private RelativeLayout llComment, rlGroup;

    private FragmentManager manager;
    private ConversationListFragment messageFragment;

    private TextView tvCheckContent, tvCheckName, tvCommentNum, tvVisitNum, tvVersion, tvCall;
    private SimpleDraweeView ivCheckImage1, ivCheckImage2, ivCheckImage3;
    /**
     * Avatar slots in display order, so visitor i of the first three is drawn into images.get(i);
     * initViews fills it.
     */
    private ArrayList<SimpleDraweeView> images = new ArrayList<>();
    /**
     * Static, so these counts are shared by every instance of this fragment and outlive any one of
     * them.
     */
    private static int viewNum = 0, commentNum = 0;
    private HomeActivity_y activity;

    @SuppressLint("ValidFragment")
    public MessageFragment_y() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomeActivity_y) activity;
        // Registering here and unregistering in onDestroy keeps onEventCheckCommentNum receiving
        // events for the whole life of the fragment.
        EventBus.getDefault().register(MessageFragment_y.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(MessageFragment_y.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_message;
    }

    /**
     * view初始化
     */
    @Override
    public void initViews(View view) {

        this.view = view;
        messageFragment = new ConversationListFragment();
        manager = activity.getSupportFragmentManager();
        // The listener is registered on the host activity for new-message, offline-message and
        // conversation-list-changed events, not on this fragment.
        EMChatManager.getInstance().registerEventListener(activity, new EMNotifierEvent.Event[]{
                        EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged
                }
        );
        // replace leaves the conversation list as the single fragment in fl_message_layout, tagged
        // with its class name.
        manager.beginTransaction().replace(R.id.fl_message_layout, messageFragment, messageFragment.getClass().getName()).commit();


        llMessageCheck = (LinearLayout) this.view.findViewById(R.id.rl_message_check_layout2);
        llComment = (RelativeLayout) this.view.findViewById(R.id.ll_self_comment);
        llMessageCheck.setVisibility(View.VISIBLE);
        tvCheckName = (TextView) this.view.findViewById(R.id.tv_provide_item_name_2);
        tvCheckContent = (TextView) this.view.findViewById(R.id.tv_provide_item_content_2);
        tvCommentNum = (TextView) this.view.findViewById(R.id.tv_message_comment_num);
        tvVisitNum = (TextView) this.view.findViewById(R.id.tv_message_visit_num);
        ivCheckImage1 = (SimpleDraweeView) this.view.findViewById(R.id.iv_message_check_img1_2);
        ivCheckImage2 = (SimpleDraweeView) this.view.findViewById(R.id.iv_message_check_img2_2);
        ivCheckImage3 = (SimpleDraweeView) this.view.findViewById(R.id.iv_message_check_img3_2);
        rlGroup = (RelativeLayout) this.view.findViewById(R.id.ll_mess_group);
        // Clearing first means a second call to initViews still leaves exactly three slots, in the
        // same order.
        images.clear();
        images.add(ivCheckImage1);
        images.add(ivCheckImage2);
        images.add(ivCheckImage3);

    }


    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        // Draws from whatever praise model UserCtl holds; when it is null, NotiflyReviceParise
        // returns at once and the views stay as laid out.
        NotiflyReviceParise(UserCtl.getInstance().getReceviePraise());
    }


    /**
     * 事件监听
     */
    @Override
    public void addListener() {

        // The views are looked up in initViews, so that must run before this.
        llMessageCheck.setOnClickListener(this);
        llComment.setOnClickListener(this);
        rlGroup.setOnClickListener(this);

    }

    /**
     * 通过接口通知登陆后获取用户收到的赞和评论
     */
    public void NotiflyReviceParise(RecevicePraiseModel recevePraise) {
        if (this == null || recevePraise == null) return;
        YLog.E("NotiflyReviceParise 通知收到用户评论 并更新UI  =" + recevePraise.toString());
        // The static counts are updated before the views, so a later checkCommentNum sees the new
        // values.
        viewNum = recevePraise.getView_num();
        commentNum = recevePraise.getComment_num();
        ArrayList<User> viewList = recevePraise.getView_list();

        if (commentNum > 0) {
            tvCommentNum.setText("" + commentNum);
            tvCommentNum.setVisibility(View.VISIBLE);
        } else {
            tvCommentNum.setVisibility(View.GONE);
        }

        if (ValidateHelper.isNotEmptyCollection(viewList)) {
            User firstVisitor = viewList.get(0);
            String nickName = firstVisitor.getNickname();
            tvCheckContent.setVisibility(View.VISIBLE);
            // The loop stops at three slots and at the list length, so with viewNum 5 and two
            // users it stops after i = 2 and loads two avatars. Slots are only made visible here,
            // never hidden.
            for (int i = 0; i < viewNum; i++) {
                if (i == 3) break;
                if (viewList.size() > i) {
                    User userModel = viewList.get(i);
                    if (userModel != null) {
                        images.get(i).setVisibility(View.VISIBLE);
                        activity.loadImage(images.get(i), UserCtl.getUrlPath() + userModel.getHeed_image_url(), true);
                    }
                }
            }
        } else {
            tvCheckContent.setVisibility(View.GONE);
        }

        // A zero visit count overrides the branch above and hides the content text, even when
        // viewList has entries.
        if (viewNum > 0) {
            tvVisitNum.setVisibility(View.VISIBLE);
            tvVisitNum.setText("" + viewNum);
        } else {
            tvCheckName.setText("看过我的");
            tvVisitNum.setVisibility(View.GONE);
            tvCheckContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Marks visits and comments as seen. It zeroes each positive count in the field and in the
     * cached model, hides the matching badges and avatars, and drops the cached model once both
     * counts are zero.
     */
    private void checkCommentNum() {
        if (commentNum > 0) {
            commentNum = 0;
            RecevicePraiseModel model = UserCtl.getInstance().getReceviePraise();
            if (model != null) {
                model.setComment_num(0);
                UserCtl.getInstance().setReceviePraise(model);
            }
            tvCommentNum.setVisibility(View.GONE);
        }
        if (viewNum > 0) {
            viewNum = 0;
            RecevicePraiseModel model = UserCtl.getInstance().getReceviePraise();
            if (model != null) {
                model.setView_num(0);
                UserCtl.getInstance().setReceviePraise(model);
            }
            tvCheckName.setText("看过我的");
            tvVisitNum.setVisibility(View.GONE);
            tvCheckContent.setVisibility(View.GONE);
            for (int i = 0; i < images.size(); i++) {
                images.get(i).setVisibility(View.GONE);
            }
        }
        if (commentNum == 0 && viewNum == 0) {
            UserCtl.getInstance().clearReceviePraise();
        }
        // The posted data is read after the clearing above, so listeners get the updated cached
        // model.
        EventModel event = new EventModel();//有看过我的或评论的，隐藏头像控件上的红点
        event.setEventType(0);
        event.setData(UserCtl.getInstance().getReceviePraise());
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckCommentNum(CheckCommentNumEvent event) {
        checkCommentNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_message_check_layout2:
                // The counts are reset before the screen opens, so the badges are already gone on
                // return.
                if (activity.isCheckLogin()) {
                    checkCommentNum();
                    startActivity(new Intent(activity, MyVisitedActivity.class));
                }
                break;

            case R.id.ll_self_comment:
                if (activity.isCheckLogin()) {
                    checkCommentNum();
                    activity.startActivityByClass(MyCommentActivity.class);
                }
                break;
            case R.id.ll_mess_group:
                if (activity.isCheckLogin())
                    startActivity(new Intent(activity, RecommendCircleActivity.class));
                break;

        }
    }

    /**
     * The child fragment is refreshed only while it is attached, which avoids calling it before
     * the transaction in initViews has run.
     */
    public void onMessageRefreshMessage() {
        if (messageFragment.isAdded()) {
            messageFragment.RefreshMessage();
        }
    }
}
