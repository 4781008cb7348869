package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's registration callback (not served): PushAgent.enable calls it
 * on the main thread with the device id.
 */
public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
