package com.easemob;

/**
 * Stand-in for the chat SDK's (not served) event listener: EMChatManager calls it, on the SDK's
 * receiving thread, for the events it was registered for.
 */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
