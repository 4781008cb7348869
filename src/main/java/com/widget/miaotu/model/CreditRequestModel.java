/*
 * Carries a user id, a coupon id and an amount, each an int read and written unchanged by its
 * accessors.
 */
package com.widget.miaotu.model;

/**
 * Request for credit pages and for exchanging credits for a coupon.
 */
public class CreditRequestModel extends BaseModel {

    private int userId;
    /**
     * An int field left unset reads 0, so a request that never calls setCouponId carries coupon 0.
     */
    private int couponId;
    private int amount;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
