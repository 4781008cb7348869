package com.easemob.util;

import android.util.Log;

/**
 * Stand-in for the chat SDK's (not served) log: writes to Android's log.
 */
public class EMLog {
    private EMLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
