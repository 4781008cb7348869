/*
 * Shows how many friends the current user has invited and what they earned, lists the invited
 * users page by page, and lets the user share an invite link to WeChat friends or Moments.
 * onCreate sets up ShareSDK and the layout, then initView builds the list with a separately
 * inflated header and requests the first page. Each non-null response is stored in friendModel,
 * posts message 333 to refresh the header texts, appends to the shared users list and advances
 * listModel's page, so each pull-up fetches the next page. A completed share reports the invite to
 * the server through UserCtl.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.miaotu.workframe.R;
import com.widget.miaotu.common.YConstants;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InviteFriendModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.InviteFriendAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.BaseUtil;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    TextView tvWechat, tvCicle, tvNum, tvPrice, tvDesc;
    PullToRefreshListView pullToRefreshView;
    InviteFriendModel friendModel;
    LinearLayout llNoData;
    /**
     * Accumulates users across all loaded pages; the same list is handed to the adapter after
     * every response.
     */
    List<User> users = new ArrayList<>();

    InviteFriendAdapter inviteFriendAdapter;
    /**
     * Request parameters for paging: page starts at 0 with 10 entries per page and is incremented
     * only after a non-null response.
     */
    ListModel listModel = new ListModel();
    ListView listView;

    Intent intent;
    /**
     * User id from the "user_id" intent extra, 0 when absent; it is used only to build the share
     * link, while the list request uses UserCtl's current user id.
     */
    int uid = 0;
    /**
     * Base64 form of uid sent as the id query parameter of the share URL; it stays "" if encoding
     * throws.
     */
    String id_2 = "";
    List<String> list = new ArrayList<>();
    List<String> datas = Arrays.asList("dff", "dfds", "dfgg", "fgfgtr");
    /**
     * Every message, whatever its what, reaches pullToRefreshView.onRefreshComplete() first; only 333 also
     * refreshes the header texts, so friendModel must be set before 333 is sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
            switch (msg.what) {
                case 333:
                    tvDesc.setText(friendModel.getActive_desc());
                    tvNum.setText("已邀请了" + friendModel.getTotalNum() + "人注册,累积获得");
                    tvPrice.setText(friendModel.getTotalMoney() + "元");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ShareSDK is initialised here so the platform lookups in the share methods can run later.
        ShareSDK.initSDK(this);
        setBaseContentView(R.layout.act_invite_friend);

        setBackButton();
        setTopicName("推荐给好友");

        initView();
    }

    public void initView() {
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_invite_friend_listView);
        // Only pull-from-end is enabled, so onPullDownToRefresh, which is empty, is not the
        // loading path; pull-up drives paging.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshView.setOnRefreshListener(this);
        listView = pullToRefreshView.getRefreshableView();

        // Must run after listView is assigned, because initHeadView adds the header to it; it also
        // runs before setAdapter below, which older ListView versions require for header views.
        initHeadView();
        uid = getIntent().getIntExtra("user_id", 0);
        try {
            id_2 = BaseUtil.getBASE64(String.valueOf(uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts with no items; setItems in handleInviteList supplies the data once the first
        // response arrives.
        inviteFriendAdapter = new InviteFriendAdapter(this, null);
        listView.setAdapter(inviteFriendAdapter);

        listModel.setPage(0);
        listModel.setNum(10);
        listModel.setUser_id(UserCtl.getInstance().getUserId());

        getInviteList(true);
    }

    public void getInviteList(final boolean isFirstPage) {
        // Asynchronous request; the results come back through the listener, and a null model is
        // ignored without advancing the page.
        UserCtl.getInstance().inviteUserCount(listModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object obj) {
                InviteFriendModel inviteFriendModel = (InviteFriendModel) obj;
                handleInviteList(inviteFriendModel);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, InviteFriendActivity.this);
            }

            public void handleInviteList(InviteFriendModel inviteFriendModel) {
                if (inviteFriendModel != null) {
                    friendModel = inviteFriendModel;
                    // Only queues the header update; the text is set later on the handler's thread
                    // from friendModel.
                    handler.sendEmptyMessage(333);
                    if (ValidateHelper.isNotEmptyCollection(friendModel.getUserInfo())) {
                        users.addAll(friendModel.getUserInfo());
                    }
                    // The empty view is decided only for the first page, so an empty later page
                    // leaves the existing list and header as they are.
                    if (isFirstPage) {
                        if (friendModel.getUserInfo() == null || friendModel.getUserInfo().size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                    }
                    inviteFriendAdapter.setItems(users);
                    // Advanced only here, so after a failure the next pull-up requests the same
                    // page again. For example, a first load sets the page from 0 to 1, and the
                    // next pull-up then asks for page 1.
                    listModel.setPage(listModel.getPage() + 1);
                }

            }
        });
    }

    public void initHeadView() {
        // Inflated without a parent, because the view is attached through addHeaderView rather
        // than a layout container.
        View view = getLayoutInflater().inflate(R.layout.head_invite_friend, null);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_invite_friend_nodata);
        tvDesc = (TextView) view.findViewById(R.id.tv_head_invite_friend_desc);
        tvWechat = (TextView) view.findViewById(R.id.tv_invite_wechat);
        tvCicle = (TextView) view.findViewById(R.id.tv_invite_cicle);
        tvNum = (TextView) view.findViewById(R.id.tv_head_invite_friend_num);
        tvPrice = (TextView) view.findViewById(R.id.tv_head_invite_friend_price);

        tvWechat.setOnClickListener(this);
        tvCicle.setOnClickListener(this);

        listView.addHeaderView(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_invite_wechat) {
            shareInfo();
        } else if (id == R.id.tv_invite_cicle) {
            shareCircleInfo();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Schedules a fallback completion before requesting, so the pull indicator is reset after
        // 2 s even if the request fails or never answers.
        stopLoad();
        getInviteList(false);
    }

    private void stopLoad() {
        // what 0 has no case, so after 2 s this only triggers the onRefreshComplete() call, whether or not the
        // request has returned.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    public void shareInfo() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("苗木交易，随时随地，加入" + getResources().getString(R.string.app_name) + "，携手共赢");
        sp.setText("用" + getResources().getString(R.string.app_name) + "找苗木、找人脉、找企业，即刻邀请好友加入，直接送你微信红包");
        // The link is YConstants.INVITE_SHARE followed by ?id= and the encoded uid, so the shared
        // page receives the inviter's id.
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + id_2);
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + id_2);
        // The app's share logo is converted to a bitmap and sent as the link's thumbnail.
        Bitmap bitmap = ImageUtils.drawable2Bitmap(getResources().getDrawable(R.drawable.logo_share));
        sp.setImageData(bitmap);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Registers this activity, so the result arrives in onComplete, onError or onCancel.
        weixin.setPlatformActionListener(this);
        weixin.share(sp);
    }

    /**
     * Same content as shareInfo, but sent to WechatMoments instead of a direct WeChat chat.
     */
    public void shareCircleInfo() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle("苗木交易，随时随地，加入" + getResources().getString(R.string.app_name) + "，携手共赢");
        sp.setText("用" + getResources().getString(R.string.app_name) + "找苗木、找人脉、找企业，即刻邀请好友加入，直接送你微信红包");
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + id_2);
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + id_2);
        Bitmap bitmap = ImageUtils.drawable2Bitmap(getResources().getDrawable(R.drawable.logo_share));
        sp.setImageData(bitmap);
        Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        weixin.setPlatformActionListener(this);
        weixin.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // Each completed share, from either button, tells the server about the invite for the
        // current user model; success only logs, and failure shows a toast.
        UserCtl.getInstance().inviteFriendTask(UserCtl.getInstance().getUserModel(), new ResponseListener() {
            @Override
            public void onSuccess() {
                YLog.E("invite frrend after");
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                Command.errorNoByShowToast(errorMdel, InviteFriendActivity.this);
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Share errors are only printed; the user sees no message.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
