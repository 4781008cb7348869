/*
 * Describes one credit-shop coupon through nine fields with direct getters and setters and no
 * logic of its own. The boolean couponStatus uses the isCouponStatus getter form, while the others
 * use get. Prices and states are ints that default to 0, and the time fields are strings that stay
 * null until set.
 */
package com.widget.miaotu.model;

/**
 * A coupon offered in the credit shop, with its price and the user's buy state.
 */
public class CreditsInfoModel extends BaseModel {

    private String name;
    private int type;
    /**
     * amount is an int here but a String in CreditsRecordModel, so matching a shop item against an
     * exchange record needs a conversion.
     */
    private int amount;
    private String couponHour;
    private boolean couponStatus;
    /**
     * buyStatus and userStatus are raw ints that this class gives no meaning to; callers decide
     * what each value stands for.
     */
    private int buyStatus;
    private int userStatus;
    private String buyTime;
    private String sysTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCouponHour() {
        return couponHour;
    }

    public void setCouponHour(String couponHour) {
        this.couponHour = couponHour;
    }

    public boolean isCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(boolean couponStatus) {
        this.couponStatus = couponStatus;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }
}
