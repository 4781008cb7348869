package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (cn.sharesdk, not served). Results reach the
 * PlatformActionListener on the main thread, after the call that asked for them has returned.
 * <ul>
 * <li>share completes (ACTION_SHARE): there is no outside platform to post to.</li>
 * <li>Sign-in is an outside service and is not rebuilt: authorize and showUser sign in as the user
 * whose id, name and picture the system properties sharesdk.NAME.userId, sharesdk.NAME.userName
 * and sharesdk.NAME.userIcon give (NAME is the platform's, e.g. sharesdk.Wechat.userId). The
 * picture is an address; a path (starting with "/") is one below the miaotu.server address, a
 * picture the backend stand-in serves. Without an id they report onError. showUser(null)
 * answers ACTION_USER_INFOR with that user (keys "id" and "nickname").</li>
 * </ul>
 */
public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    /** The share type of a web page link. */
    public static final int SHARE_WEBPAGE = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.clear();
    }

    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    public void authorize() {
        if (signIn()) {
            complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
        } else {
            fail(ACTION_AUTHORIZING);
        }
    }

    public void showUser(String account) {
        if (!signIn()) {
            fail(ACTION_USER_INFOR);
            return;
        }
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("id", db.getUserId());
        user.put("nickname", db.getUserName());
        complete(ACTION_USER_INFOR, user);
    }

    /** Signs in from the settings unless an account is already signed in. */
    private boolean signIn() {
        if (!isValid()) {
            String userId = System.getProperty("sharesdk." + getName() + ".userId");
            if (userId == null || userId.isEmpty()) {
                return false;
            }
            String icon = System.getProperty("sharesdk." + getName() + ".userIcon");
            if (icon != null && icon.startsWith("/")) {
                icon = System.getProperty("miaotu.server") + icon;
            }
            db.signIn(userId, System.getProperty("sharesdk." + getName() + ".userName"), icon);
        }
        return true;
    }

    private void complete(final int action, final HashMap<String, Object> result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    private void fail(final int action) {
        final Throwable error = new IllegalStateException("no " + getName()
                + " account to sign in with: sharesdk." + getName() + ".userId is not set");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, action, error);
                }
            }
        });
    }

    @Override
    public String toString() {
        return getName();
    }

    /** What a share posts. No outside platform receives it here. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
