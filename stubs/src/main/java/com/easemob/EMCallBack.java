package com.easemob;

/**
 * Stand-in for the chat SDK's (not served) callback of an asynchronous call.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
