/*
 * Holds one coupon obtained for credits as six fields with plain accessors; only couponType is an
 * int, and the rest, including amount, are strings.
 */
package com.widget.miaotu.model;

/**
 * A coupon a user got in exchange for credits.
 */
public class CreditsRecordModel extends BaseModel {

    private String orderId;
    private String couponName;
    private int couponType;
    /**
     * Kept as a String, unlike the int amount of CreditsInfoModel, so numeric use of it needs
     * parsing, and a null or non-numeric value has to be handled by the caller.
     */
    private String amount;
    private String couponHour;
    private String useTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCouponHour() {
        return couponHour;
    }

    public void setCouponHour(String couponHour) {
        this.couponHour = couponHour;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
