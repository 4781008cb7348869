package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer, which no registry serves (the real one loads
 * native map libraries). The app shows no Baidu map; initialize only remembers the context.
 */
public class SDKInitializer {
    private static Context initialized;

    public static void initialize(Context context) {
        initialized = context;
    }
}
