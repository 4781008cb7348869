package com.youzan.sdk.web.bridge;

/**
 * Stand-in for the Youzan shop SDK's bridge environment (not served): the web view a page's
 * bridge call came from. YouzanBrowser is one.
 */
public interface IBridgeEnv {
}
