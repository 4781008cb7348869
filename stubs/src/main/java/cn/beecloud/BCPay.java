package cn.beecloud;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

/**
 * Stand-in for BeeCloud's payment requests (cn.beecloud, not served). No payment service can be
 * reached here, so the billing check stays in force: every request answers "FAIL" (unpaid) on a
 * background thread, as the real answer would come from the network. Only a test's own call to
 * setPaidByTest(true) makes requests answer "SUCCESS".
 * WeChat Pay is there only when the WeChat app (com.tencent.mm) is installed on the device.
 */
public class BCPay {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static BCPay instance;
    private static Context context;
    private static String wechatAppId;
    private static volatile boolean paidByTest;

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    public static void initWechatPay(Context ctx, String appId) {
        context = ctx.getApplicationContext();
        wechatAppId = appId;
    }

    public static boolean isWXAppInstalledAndSupported() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWXPaySupported() {
        return wechatAppId != null && isWXAppInstalledAndSupported();
    }

    /** For tests only: true makes later requests answer paid, false (the start) unpaid. */
    public static void setPaidByTest(boolean paid) {
        paidByTest = paid;
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    private void answer(final BCCallback callback) {
        final BCPayResult result;
        if (paidByTest) {
            result = new BCPayResult("SUCCESS", "paid (set by a test)");
        } else {
            result = new BCPayResult("FAIL", "no payment service here: the bill stays unpaid");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        }, "BCPay").start();
    }
}
