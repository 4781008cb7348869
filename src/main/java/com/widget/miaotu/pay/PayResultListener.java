/*
 * Callback for a payment outcome; the pay manager calls one method for each result it recognizes.
 */
package com.widget.miaotu.pay;

import cn.beecloud.entity.BCPayResult;

public interface PayResultListener {

    /*
     * 支付成功
     */
    void onSuccess(BCPayResult result);

    /*
     * 支付取消
     */
    void onCancel(BCPayResult result);

    /*
     * 支付失败
     */
    void onFail(BCPayResult result);

    /*
     * 支付结果未知
     */
    void onUnknown(BCPayResult result);
}
