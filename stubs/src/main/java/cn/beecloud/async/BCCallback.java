package cn.beecloud.async;

/**
 * Stand-in for BeeCloud's payment callback (cn.beecloud, not served). BCPay calls it on a
 * background thread, once a request.
 */
public interface BCCallback {
    void done(BCResult result);
}
