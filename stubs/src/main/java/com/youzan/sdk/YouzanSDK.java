package com.youzan.sdk;

import android.content.Context;

/**
 * Stand-in for the Youzan shop SDK, which no registry serves. init keeps the context and the
 * client id the app gives.
 */
public class YouzanSDK {
    private static Context context;
    private static String clientId;

    public static void init(Context ctx, String id) {
        context = ctx;
        clientId = id;
    }
}
