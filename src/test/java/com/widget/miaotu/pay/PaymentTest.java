package com.widget.miaotu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.widget.miaotu.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

/**
 * The payment requests PayManager makes (cn.beecloud has no service here): the billing check stays
 * in force, so a bill answers unpaid unless the test itself pays it, and WeChat Pay needs the
 * WeChat app on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @After
    public void unpay() {
        BCPay.setPaidByTest(false);
    }

    private static String pay(Context context, boolean wechat) {
        AtomicReference<String> result = new AtomicReference<>();
        BCCallback callback = new BCCallback() {
            @Override
            public void done(BCResult bcResult) {
                result.set(((BCPayResult) bcResult).getResult());
            }
        };
        HashMap<String, String> optional = new HashMap<>();
        optional.put("crowdId", "42");
        if (wechat) {
            BCPay.getInstance(context).reqWXPaymentAsync("微信支付", 100, "order-1", optional, callback);
        } else {
            BCPay.getInstance(context).reqAliPaymentAsync("支付宝支付", 100, "order-1", optional, callback);
        }
        return Host.await(result);
    }

    @Test
    public void aBillStaysUnpaidUnlessTheTestPaysIt() {
        Context context = RuntimeEnvironment.getApplication();
        BCPay.initWechatPay(context, "YOUR_WECHAT_APP_ID");
        assertEquals("FAIL", pay(context, false));
        assertEquals("FAIL", pay(context, true));

        BCPay.setPaidByTest(true);
        assertEquals("SUCCESS", pay(context, false));
    }

    @Test
    public void wechatPayNeedsTheWechatApp() {
        Context context = RuntimeEnvironment.getApplication();
        BCPay.initWechatPay(context, "YOUR_WECHAT_APP_ID");
        assertFalse(BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Shadows.shadowOf(context.getPackageManager()).installPackage(wechat);
        assertTrue(BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported());
    }
}
