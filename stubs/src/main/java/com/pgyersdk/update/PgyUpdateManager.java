package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Pgyer update check (not served). There is no update service here, so the check
 * finds no update: a listener given hears onNoUpdateAvailable on the main thread.
 */
public class PgyUpdateManager {

    public static void register(Activity activity) {
        register(activity, null);
    }

    public static void register(Activity activity, final UpdateManagerListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoUpdateAvailable();
            }
        });
    }
}
