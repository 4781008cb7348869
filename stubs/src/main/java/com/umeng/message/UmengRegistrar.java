package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's registrar (not served): the device id PushAgent.enable
 * registered, or "" before that.
 */
public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return PushAgent.preferences(context).getString(PushAgent.KEY_DEVICE_ID, "");
    }
}
