package cn.beecloud;

/**
 * Stand-in for the BeeCloud payment SDK's settings (cn.beecloud, not served): it keeps the app id,
 * secret and sandbox flag the app gives. No payment service is reached; see BCPay.
 */
public class BeeCloud {
    private static String appId;
    private static String appSecret;
    private static boolean sandbox;

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public static void setSandbox(boolean isSandbox) {
        sandbox = isSandbox;
    }
}
