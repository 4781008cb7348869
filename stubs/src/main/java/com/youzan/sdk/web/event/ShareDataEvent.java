package com.youzan.sdk.web.event;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;

/**
 * Stand-in for the Youzan shop SDK's share event (not served): YouzanBrowser calls it on the main
 * thread when a shop page asks to share something.
 */
public interface ShareDataEvent {
    void call(IBridgeEnv env, GoodsShareModel shareModel);
}
