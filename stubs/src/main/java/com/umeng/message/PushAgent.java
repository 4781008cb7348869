package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's agent (old 2.x API; not served). There is no push service
 * here:
 * <ul>
 * <li>enable registers this device: it makes a device id once (kept in the app's preferences, so
 * UmengRegistrar reads it back) and tells the callback on the main thread.</li>
 * <li>A push reaches the app only when something sends one through deliver: the message goes, as
 * the Intent extra "body", to the UmengBaseIntentService set with setPushIntentServiceClass, and
 * only once push is enabled.</li>
 * </ul>
 */
public class PushAgent {
    static final String KEY_DEVICE_ID = "device_id";
    private static final String PREFERENCES = "umeng_push_stand_in";
    private static PushAgent instance;

    private Context context;
    private Class<? extends UmengBaseIntentService> serviceClass;
    private boolean enabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void enable(final IUmengRegisterCallback callback) {
        SharedPreferences preferences = preferences(context);
        String deviceId = preferences.getString(KEY_DEVICE_ID, "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        enabled = true;
        if (callback != null) {
            final String registered = deviceId;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(registered);
                }
            });
        }
    }

    /**
     * Sends a push to this device, as the push service would: the message (a JSON object with
     * "body": {title, text, custom} and the app's own "extra") goes to the push service class.
     * Returns false, and delivers nothing, while push is not enabled or has no service class.
     */
    public boolean deliver(String message) {
        if (!enabled || serviceClass == null) {
            return false;
        }
        context.startService(new Intent(context, serviceClass).putExtra("body", message));
        return true;
    }
}
