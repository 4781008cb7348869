package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Youzan shop SDK, which no registry serves. init keeps the context and the
 * client id the app gives. There is no shop service here, so registration is kept on this device:
 * asyncRegisterUser records the user by id and answers onSuccess on the main thread (onFailed
 * with code 1 before init). syncRegisterUser makes a user the one signed in to the shop pages,
 * and userLogout signs them out.
 */
public class YouzanSDK {
    private static Context context;
    private static String clientId;
    private static final Map<String, YouzanUser> registered = new HashMap<String, YouzanUser>();
    private static YouzanUser signedIn;

    public static void init(Context ctx, String id) {
        context = ctx;
        clientId = id;
    }

    public static void asyncRegisterUser(final YouzanUser user, final OnRegister callback) {
        final QueryError error;
        if (clientId == null) {
            error = new QueryError(1, "the shop SDK is not initialised");
        } else {
            synchronized (registered) {
                registered.put(user.getUserId(), user);
            }
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(error);
                }
            }
        });
    }

    public static void syncRegisterUser(WebView webView, YouzanUser user) {
        signedIn = user;
    }

    public static void userLogout(Context ctx) {
        signedIn = null;
    }
}
