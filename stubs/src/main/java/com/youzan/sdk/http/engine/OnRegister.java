package com.youzan.sdk.http.engine;

/**
 * Stand-in for the Youzan shop SDK's registration callback (not served); see YouzanSDK.
 */
public interface OnRegister {
    void onSuccess();

    void onFailed(QueryError error);
}
