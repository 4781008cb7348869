package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

/**
 * Stand-in for BeeCloud's payment result (cn.beecloud, not served): the result word ("SUCCESS",
 * "CANCEL", "FAIL" or "UNKNOWN") and a message saying why.
 */
public class BCPayResult implements BCResult {
    private final String result;
    private final String errMsg;

    public BCPayResult(String result, String errMsg) {
        this.result = result;
        this.errMsg = errMsg;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BCPayResult{result=" + result + ", errMsg=" + errMsg + "}";
    }
}
