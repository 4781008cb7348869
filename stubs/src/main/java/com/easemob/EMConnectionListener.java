package com.easemob;

/**
 * Stand-in for the chat SDK's (not served) connection listener: EMChatManager calls it, on the
 * SDK's receiving thread, when the chat service ends this device's session, with the reason (an
 * EMError code).
 */
public interface EMConnectionListener {
    void onDisconnected(int error);
}
