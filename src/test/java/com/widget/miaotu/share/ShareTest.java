package com.widget.miaotu.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.host.Host;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Sharing and WeChat sign-in as the share popups and LoginActivity drive ShareSDK (no outside
 * platform here): a share completes, so the invite reward call the popups make in onComplete
 * runs; sign-in answers with the user the settings give, or fails without one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void forgetSignIn() {
        System.clearProperty("sharesdk.Wechat.userId");
        System.clearProperty("sharesdk.Wechat.userName");
        ShareSDK.stopSDK(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCompletedShareRunsTheInviteRewardCall() {
        ShareSDK.initSDK(RuntimeEnvironment.getApplication());
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("invite");
        sp.setUrl("http://127.0.0.1/invite?id=7");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        AtomicBoolean rewardAnswered = new AtomicBoolean();
        AtomicReference<Integer> completed = new AtomicReference<>();
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                completed.set(action);
                User user = new User();
                user.setUser_id(7);
                UserCtl.getInstance().inviteFriendTask(user, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        rewardAnswered.set(true);
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        rewardAnswered.set(true);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        wx.share(sp);
        assertEquals(Platform.ACTION_SHARE, (int) Host.await(completed));
        Host.waitUntil(rewardAnswered::get);
    }

    private static HashMap<String, Object> signIn(AtomicReference<Throwable> error) {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        AtomicReference<HashMap<String, Object>> user = new AtomicReference<>();
        if (plat.isValid()) {
            plat.removeAccount();
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                if (action == Platform.ACTION_USER_INFOR) {
                    user.set(map);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                error.set(throwable);
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        plat.authorize();
        plat.showUser(null);
        Host.waitUntil(() -> user.get() != null || error.get() != null);
        return user.get();
    }

    @Test
    public void wechatSignInAnswersWithTheUserTheSettingsGive() {
        ShareSDK.initSDK(RuntimeEnvironment.getApplication());
        AtomicReference<Throwable> error = new AtomicReference<>();
        assertEquals(null, signIn(error));
        assertNotNull(error.get());
        assertFalse(ShareSDK.getPlatform(Wechat.NAME).isValid());

        System.setProperty("sharesdk.Wechat.userId", "wx-share-test-1");
        System.setProperty("sharesdk.Wechat.userName", "苗友");
        HashMap<String, Object> user = signIn(new AtomicReference<>());
        assertEquals("苗友", user.get("nickname"));
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        assertTrue(plat.isValid());
        assertEquals("wx-share-test-1", plat.getDb().getUserId());
        assertEquals("苗友", plat.getDb().getUserName());
    }
}
