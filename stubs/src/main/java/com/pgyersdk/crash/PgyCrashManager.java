package com.pgyersdk.crash;

import android.content.Context;

/**
 * Stand-in for the Pgyer crash-report SDK, which no registry serves. There is no crash-report
 * service here: register only remembers the context it was given, and nothing is sent anywhere.
 */
public class PgyCrashManager {
    private static Context registered;

    public static void register(Context context) {
        registered = context;
    }
}
