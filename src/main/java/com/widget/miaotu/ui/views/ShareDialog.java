/*
 * Shows a share-sheet dialog with WeChat friend and Moments buttons, shares an invite link through
 * ShareSDK, and reports a completed share to the server. Callers take getInstance() and then call
 * show(activity, userId). show stores the activity and id, builds a new AlertDialog each time and
 * wires the buttons to onClick. The share methods read the stored activity and shareUserId and
 * register this object as the platform listener. onComplete then triggers
 * UserCtl.inviteFriendTask, while errors are only printed and cancels do nothing.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.miaotu.workframe.R;
import com.widget.miaotu.common.YConstants;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.YLog;

import java.util.HashMap;

/**
 * 自定义dialog
 */
public class ShareDialog implements View.OnClickListener, PlatformActionListener {


    /**
     * Instance handed out by getInstance(); show() releases it so the activity is not kept.
     */
    private static ShareDialog instance;
    private BaseActivity activity;
    private AlertDialog dialog;
    private ImageView backButton;
    private TextView friendButton;
    private TextView circleButton;
    private View dismissView;

    /**
     * Appended to the URL as plain decimal text: an id of 42 gives INVITE_SHARE + "?id=42".
     */
    private int shareUserId;

    /**
     * Creates the instance lazily. After a show the field is null again, so the next call returns
     * a new object.
     */
    public static ShareDialog getInstance() {

        if (instance == null) {
            instance = new ShareDialog();

        }
        return instance;
    }

    public void show(BaseActivity activity, int shareUserId) {

        this.activity = activity;
        this.shareUserId = shareUserId;
        // The field is cleared only when this object is the cached one. While the dialog is
        // showing, this object stays reachable through the listeners bound to its views.
        if (instance == this) {
            instance = null;
        }
        // ShareSDK is initialised with the activity before any share button can be tapped.
        ShareSDK.initSDK(activity);

        dialog = new AlertDialog.Builder(activity, R.style.ShareDialog).create();
        View view = View.inflate(activity, R.layout.pop_share, null);
        // The content view is set on the window after show(), because the dialog installs its own
        // layout when first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        backButton = (ImageView) view.findViewById(R.id.iv_pop_share_back);
        friendButton = (TextView) view.findViewById(R.id.tv_share_friend);
        circleButton = (TextView) view.findViewById(R.id.tv_share_circle);
        dismissView = view.findViewById(R.id.vdismiss);
        // Any touch on the dismiss area closes the dialog. Returning false leaves the event free
        // for further handling.
        dismissView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return false;
            }
        });
        backButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The share buttons close the dialog right after starting the share. The outcome arrives
        // later through the platform callbacks.
        if (id == R.id.iv_pop_share_back) {
            dialog.dismiss();
        } else if (id == R.id.tv_share_friend) {


            shareToWechat();
            dialog.dismiss();
        } else if (id == R.id.tv_share_circle) {

            shareToMoments();
            dialog.dismiss();
        }
    }

    /**
     * 微信朋友分享
     */
    public void shareToWechat() {

        Wechat.ShareParams sp = new Wechat.ShareParams();

        // The title and text embed the app_name string resource, and the image is the logo_share
        // drawable converted to a bitmap.
        sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个" + activity.getResources().getString(R.string.app_name) + "积分，抵现金用");
        sp.setText("我一直在用" + activity.getResources().getString(R.string.app_name) + "找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + shareUserId);
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + shareUserId);

        sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));

        Platform wxFriend = ShareSDK.getPlatform(Wechat.NAME);


        sp.setShareType(Platform.SHARE_WEBPAGE);

        wxFriend.setPlatformActionListener(this); // 设置分享事件回调
// 执行图文分享
        wxFriend.share(sp);




    }

    /**
     * 微信朋友圈分享
     */
    public void shareToMoments() {

        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个" + activity.getResources().getString(R.string.app_name) + "积分，抵现金用");
        sp.setText("我一直在用 " + activity.getResources().getString(R.string.app_name) + "找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + shareUserId);
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + shareUserId);


        sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));

        Platform wxMoments = ShareSDK.getPlatform(WechatMoments.NAME);


        sp.setShareType(Platform.SHARE_WEBPAGE);

        wxMoments.setPlatformActionListener(this); // 设置分享事件回调
// 执行图文分享
        wxMoments.share(sp);

    }

    /**
     * Called after either share succeeds. It reports the invite for the current user, and a
     * failure shows a toast on the stored activity.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        //回调
        UserCtl.getInstance().inviteFriendTask(UserCtl.getInstance().getUserModel(), new ResponseListener() {
            @Override
            public void onSuccess() {
                YLog.E("invite frrend after");
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, activity);
            }
        });

    }

    /**
     * Errors are only printed, and onCancel does nothing.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }


}
