/*
 * Shows a full-screen popup for sharing an invite link to WeChat friends or WeChat Moments through
 * ShareSDK, dims the host activity while it is open, and reports a completed share to the server.
 * The caller constructs it with a BaseActivity, calls initSize to start ShareSDK and size the
 * window, and then calls show to build the content and display it centered. Each share method
 * builds a webpage share whose URL carries the encoded inviter id that show stored, and it
 * registers this object as the platform listener. On success, onComplete calls
 * UserCtl.inviteFriendTask for the current user.
 */
package com.widget.miaotu.ui.views;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.widget.miaotu.ui.utils.BaseUtil;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.YLog;

import java.util.HashMap;

public class InvitePopup extends PopupWindow implements View.OnClickListener, PlatformActionListener {

    TextView wechatButton;
    TextView circleButton;
    ImageView backButton;

    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;

    /**
     * show sets both of these and the share methods read them. encodedId starts empty.
     */
    int inviteUserId=0;
    String encodedId="";

    BaseActivity activity;


    public InvitePopup(BaseActivity activity) {

        this.activity = activity;

    }

    /**
     * Call this before show, because show never sets the window size. The height leaves out the
     * status bar: a heightPixels of 1920 and a visible frame top of 72 give a height of 1848.
     */
    public void initSize(){
        ShareSDK.initSDK(activity);

        Rect frame = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - statusBarHeight;
        setWidth(screenWidth);
        setHeight(screenHeight);

    }
    /**
     * Each call inflates a fresh layout and binds the three buttons to it again.
     */
    public void show(View view,int gravity,int inviteUserId) {

        this.inviteUserId=inviteUserId;
        // If encoding throws, the stack trace is printed and encodedId keeps its earlier value,
        // which is empty on the first call, so the URL would end in "?id=".
        try {

            this.encodedId=BaseUtil.getBASE64(String.valueOf(inviteUserId));
        }catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout inflateView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_invite, null);
        setContentView(inflateView);
        wechatButton = (TextView) inflateView.findViewById(R.id.tv_invite_wechat);
        circleButton = (TextView) inflateView.findViewById(R.id.tv_invite_cicle);
        backButton = (ImageView)inflateView.findViewById(R.id.iv_invite_back);

        wechatButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        // The activity window's alpha drops to 0.8 while the popup is open. The dismiss override
        // sets it back to 1, so every close path, including an outside touch, restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.8f;
        activity.getWindow().setAttributes(lp);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);

    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Both share buttons start the share and close the popup at once. The share result arrives
        // later through onComplete, onError or onCancel.
        if(id==R.id.tv_invite_wechat){
            shareToWechat();
            dismiss();
        }else if(id==R.id.tv_invite_cicle){
            shareToMoments();
            dismiss();
        }else if(id==R.id.iv_invite_back){
            dismiss();
        }
    }

    /**
     * 微信朋友分享
     */
    public void shareToWechat(){

        // The title and text both embed the app_name string resource, and the image is the
        // logo_share drawable converted to a bitmap.
        Wechat.ShareParams sp = new Wechat.ShareParams();

        sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个"+activity.getResources().getString(R.string.app_name)+"积分，抵现金用");
        sp.setText("我一直在用"+activity.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
        sp.setUrl(YConstants.INVITE_SHARE+"?id="+encodedId);
        YLog.E("url",YConstants.INVITE_SHARE+"?id="+encodedId);

        sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));

        Platform wxFriend = ShareSDK.getPlatform(Wechat.NAME);


        // SHARE_WEBPAGE sends the share as a link card built from the title, text, URL and image.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        wxFriend.setPlatformActionListener(this); // 设置分享事件回调
// 执行图文分享
        wxFriend.share(sp);

    }

    /**
     * 微信朋友圈分享
     */
    public void shareToMoments(){

        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个"+activity.getResources().getString(R.string.app_name)+"积分，抵现金用");
        sp.setText("我一直在用"+activity.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
        sp.setUrl(YConstants.INVITE_SHARE+"?id="+encodedId);
        YLog.E("url",YConstants.INVITE_SHARE+"?id="+encodedId);



        sp.setImageData(ImageUtils.drawable2Bitmap(activity.getResources().getDrawable(R.drawable.logo_share)));

        Platform wxMoments = ShareSDK.getPlatform(WechatMoments.NAME);


        sp.setShareType(Platform.SHARE_WEBPAGE);

        wxMoments.setPlatformActionListener(this); // 设置分享事件回调
// 执行图文分享
        wxMoments.share(sp);

    }
    /**
     * Called after either share succeeds. It reports the invite for the current user model, and a
     * failure is shown as a toast through Command.errorNoByShowToast on the activity.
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
                Command.errorNoByShowToast(error,activity);
            }
        });

    }

    /**
     * Share errors are only printed and cancels do nothing, so in neither case does the user see
     * any message.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
