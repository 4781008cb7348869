/*
 * PayManagerTest drives PayManager.payByChannel with a listener that writes the name of the
 * callback it gets into an AtomicReference, then idles the main looper through Host until a name
 * appears. Channel 2 is expected to fail until BCPay's paid-by-test switch is on. Channel 1 is
 * expected to give no callback at all until a package named com.tencent.mm is installed in
 * Robolectric's package manager.
 */
package com.widget.miaotu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.widget.miaotu.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

import cn.beecloud.BCPay;
import cn.beecloud.entity.BCPayResult;

/**
 * Paying for a crowdfunding through PayManager, as the crowdfunding screen does: the payment
 * service can't be had, so a bill stays unpaid unless the test itself pays it, and WeChat Pay is
 * only asked for when the WeChat app is on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    @After
    public void unpay() {
        // This runs after every test, even a failing one, so the switch turned on in the first
        // test can't carry a paid result into another.
        BCPay.setPaidByTest(false);
    }

    @Test
    public void aBillStaysUnpaidUnlessTheTestPaysIt() {
        Context context = RuntimeEnvironment.getApplication();
        PayManager.initPaySdk(context);
        // pay blocks in Host.await, so if no callback came at all the test would end in Host's 15
        // s timeout rather than by comparing null.
        assertEquals("onFail", pay(context, 2));

        BCPay.setPaidByTest(true);
        assertEquals("onSuccess", pay(context, 2));
    }

    @Test
    public void wechatPayIsOnlyAskedForWithTheWechatApp() {
        Context context = RuntimeEnvironment.getApplication();
        PayManager.initPaySdk(context);
        AtomicReference<String> none = new AtomicReference<>();
        PayManager.getInstance().payByChannel(context, 1, 42, "crowd-42", 100, listener(none));
        // With a condition that is always true, waitUntil idles the main looper once and returns
        // at once. Any callback already posted runs before the null check, but a later one is not
        // waited for.
        Host.waitUntil(() -> true);
        assertNull(none.get());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Shadows.shadowOf(context.getPackageManager()).installPackage(wechat);
        // With the package installed, channel 1 now reaches a callback. With the paid switch off,
        // that callback is onFail.
        assertEquals("onFail", pay(context, 1));
    }

    private static String pay(Context context, int channel) {
        AtomicReference<String> result = new AtomicReference<>();
        PayManager.getInstance().payByChannel(context, channel, 42, "crowd-42", 100, listener(result));
        return Host.await(result);
    }

    private static PayResultListener listener(AtomicReference<String> result) {
        // Each of the four callbacks stores only its own name, and Host.await returns as soon as
        // any of them has stored one.
        return new PayResultListener() {
            @Override
            public void onSuccess(BCPayResult r) {
                result.set("onSuccess");
            }

            @Override
            public void onCancel(BCPayResult r) {
                result.set("onCancel");
            }

            @Override
            public void onFail(BCPayResult r) {
                result.set("onFail");
            }

            @Override
            public void onUnknown(BCPayResult r) {
                result.set("onUnknown");
            }
        };
    }
}
