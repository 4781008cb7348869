/*
 * Starts WeChat or Alipay payments through the BeeCloud SDK and reports the outcome to a caller's
 * listener. initPaySdk must run first to set the app credentials, the sandbox mode for the
 * environment, and the WeChat app id. Each pay method stores its listener in a shared field and
 * hands one shared callback to the SDK. When the SDK finishes, the callback maps the result string
 * to one listener method. Because every call overwrites the field, a later payment sends the
 * result of an earlier pending one to the newer listener.
 */
package com.widget.miaotu.pay;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.YLog;

import java.util.HashMap;
import java.util.Map;

public class PayManager {


    private static PayManager instance;


    public static PayManager getInstance(){
        if (instance==null){
            instance=new PayManager();
        }
        return instance;
    }

    public static void initPaySdk(Context context){
        // Test and local environments use the sandbox, and production uses the live secret; any
        // other environment sets no credentials here.
        if(MethordUtil.checkEnvironment()== MethordUtil.EnvironmentEnum.Test_Environment|| MethordUtil.checkEnvironment()== MethordUtil.EnvironmentEnum.Native_Environment){
            BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID","YOUR_BEECLOUD_TEST_SECRET");
            BeeCloud.setSandbox(true);
        }else if(MethordUtil.checkEnvironment()== MethordUtil.EnvironmentEnum.Product_Environment){
            BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID","YOUR_BEECLOUD_LIVE_SECRET");
        }


        // WeChat pay is initialized in every environment.
        BCPay.initWechatPay(context, "YOUR_WECHAT_APP_ID");
        BCPay.getInstance(context);
    }

    // channel: 1 微信支付, 2 支付宝支付
    public void payByChannel(Context context,int channel,int crowdId,String crowdName,int amount,final PayResultListener listener){
        if(channel== 1){
            payWechat(context,crowdId,crowdName,amount,listener);
        }else if(channel== 2){
            payAlipay(context,crowdId,crowdName,amount,listener);
        }

    }

    PayResultListener listener;

    BCCallback callback=new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            // The result is cast to BCPayResult; result strings other than the four below are
            // ignored and no listener method fires.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            switch (bcPayResult.getResult()) {
                case "SUCCESS":
                    YLog.D("success"+bcPayResult.toString());
                    listener.onSuccess(bcPayResult);
                    break;
                case "CANCEL":
                    YLog.D("cancel"+bcPayResult.toString());
                    listener.onCancel(bcPayResult);
                    break;
                case "FAIL":
                    YLog.D("fail"+bcPayResult.toString());
                    listener.onFail(bcPayResult);
                    break;
                case "UNKNOWN":
                    YLog.D("unknown"+bcPayResult.toString());
                    listener.onUnknown(bcPayResult);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * crowdName is sent as the order number and crowdId travels as the "crowdId" extra, e.g.
     * crowdId 42 becomes "42".
     */
    private void payAlipay(Context context, int crowdId,String crowdName, int totalAmount,PayResultListener listener){
        this.listener=listener;
        Map<String,String> optional=new HashMap<>();
        optional.put("crowdId",""+crowdId);
        YLog.E("pay2"+System.currentTimeMillis());
        BCPay.getInstance(context).reqAliPaymentAsync(
                "支付宝支付",                                    //订单标题
                totalAmount,                                       //订单价格
                crowdName,                          //商户自定义订单号
                optional,
                callback
        );
    }


    public void payWechat(Context context,int crowdId,String crowdName,int totalAmount,final PayResultListener listener) {
        this.listener=listener;
        Map<String,String> optional=new HashMap<>();
        optional.put("crowdId",""+crowdId);
        // If WeChat is missing or cannot pay, no request is sent and the listener is never called.
        if(BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
            BCPay.getInstance(context).reqWXPaymentAsync(
                    "微信支付",//订单标题
                    totalAmount,//订单金额
                    crowdName,//订单流水号
                    optional,//扩展参数
                    callback
                    );
        }
    }


    // channel: 1 微信支付, 2 支付宝支付
    public void payOrderByChannel(Context context, int channel,ActivityModel model,final PayResultListener listener){
        if(channel== 1){
            payWechatOrder(context,model,listener);
        }else if(channel== 2){
            payAlipayOrder(context,model,listener);
        }

    }
    /**
     * The amount is payment_amount parsed as an int, so a value such as "12.5" throws
     * NumberFormatException before any request. The order number identifies the bill, and no
     * extras are sent.
     */
    public void payWechatOrder(Context context, ActivityModel model,final PayResultListener listener) {
        this.listener=listener;
        Map<String,String> optional = new HashMap<String,String>();
        if(BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
            BCPay.getInstance(context).reqWXPaymentAsync(
                    "微信支付",//订单标题
                    Integer.parseInt(model.getPayment_amount()),//订单金额
                    model.getOrder_no(),//订单流水号
                    optional,//扩展参数
                    callback );
        }
    }


    /**
     * Works like payWechatOrder but for Alipay, and without the install check.
     */
    public void payAlipayOrder(Context context,ActivityModel model,PayResultListener listener){
        this.listener=listener;
        new HashMap<String,String>();
        Map<String,String> optional=new HashMap<>();
        BCPay.getInstance(context).reqAliPaymentAsync(
                "支付宝支付",                                    //订单标题
                Integer.parseInt(model.getPayment_amount()),                                       //订单价格
                model.getOrder_no(),                          //商户自定义订单号
                optional,
                callback
        );
    }

}
