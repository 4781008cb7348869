package com.easemob.chatuidemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat UI sample's (never published) helper: the chat user of this device, the
 * screens in the foreground (so that the notifier knows whether the user sees the app), the
 * notifier of new messages and the fetch of the user's groups. When the chat service says that the
 * account logged in on another client, the main screen (the activity that set the helper up) is
 * brought to the front with the extra "conflict" true; when it says that the account was removed,
 * with the extra "account_removed" true.
 */
public class DemoHelper {
    private static final DemoHelper instance = new DemoHelper();
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private final List<Activity> foreground = new ArrayList<>();
    private Notifier notifier;
    private String currentUserName;
    private volatile boolean syncingGroups;
    private Context appContext;
    private Class<?> mainScreen;
    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            if (error == EMError.CONNECTION_CONFLICT) {
                toMainScreen("conflict");
            } else if (error == EMError.USER_REMOVED) {
                toMainScreen("account_removed");
            }
        }
    };

    public static DemoHelper getInstance() {
        return instance;
    }

    /** Sets the helper up for the app: its notifier is there from now on (getNotifier is null before). */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        mainScreen = context.getClass();
        notifier = new Notifier(appContext, this);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    /** Brings the main screen to the front with the extra (true), on the main thread, to tell the user. */
    private synchronized void toMainScreen(String extra) {
        final Intent intent = new Intent(appContext, mainScreen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(extra, true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                appContext.startActivity(intent);
            }
        });
    }

    public synchronized Notifier getNotifier() {
        return notifier;
    }

    /** A screen came to the foreground. */
    public synchronized void pushActivity(Activity activity) {
        if (!foreground.contains(activity)) {
            foreground.add(0, activity);
        }
    }

    /** A screen left the foreground. */
    public synchronized void popActivity(Activity activity) {
        foreground.remove(activity);
    }

    synchronized boolean hasForegroundActivities() {
        return !foreground.isEmpty();
    }

    public synchronized void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    /**
     * The chat service here sends no group or contact events (invitations, removals), so there is
     * nothing to listen to.
     */
    public void registerGroupAndContactListener() {
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public boolean isSyncingGroupsWithServer() {
        return syncingGroups;
    }

    /** Fetches the groups the user is in from the chat service, on a thread of its own; the callback hears how it went. */
    public void asyncFetchGroupsFromServer(final EMCallBack callBack) {
        syncingGroups = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroupManager.getInstance().getGroupsFromServer();
                } catch (EaseMobException e) {
                    syncingGroups = false;
                    callBack.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                syncingGroups = false;
                callBack.onSuccess();
            }
        }, "chat-groups-sync").start();
    }

    /**
     * The signed-in user's chat profile. The chat screens take names and pictures from the extras
     * and message attributes the app gives them, so there is no profile to fetch.
     */
    public static class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
        }
    }
}
