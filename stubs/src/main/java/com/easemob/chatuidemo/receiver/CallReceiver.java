package com.easemob.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the chat UI sample's (never published) receiver of incoming voice and video calls
 * (EMChatManager.getIncomingCallBroadcastAction). The chat service here carries no calls, so
 * nothing sends that broadcast and there is no call screen to open.
 */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
