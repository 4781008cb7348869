package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng push SDK's click tracking (not served). There is no push service to
 * report to: trackMsgClick keeps the opened messages on this device.
 */
public class UTrack {
    private static UTrack instance;
    private final List<UMessage> clicked = new ArrayList<UMessage>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage message) {
        clicked.add(message);
    }
}
