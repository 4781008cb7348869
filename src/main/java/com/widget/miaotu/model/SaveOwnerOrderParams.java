/*
 * Groups the values of one order record as plain mutable state: ids, a departure and a destination
 * location each split into four strings, contact and timing values, goods and vehicle details,
 * payment, remark and user fields. Each field has a direct getter and setter with no validation or
 * conversion, so null or badly formed values pass through unchanged. The class keeps no link
 * between related fields, such as the int goodsWeight and the String goodsWeightName. toString
 * prints all 28 fields in declaration order.
 */
package com.widget.miaotu.model;

public class SaveOwnerOrderParams extends BaseModel  {
    /**
     * Both ids are plain ints that read 0 until set. Nothing here checks that they are positive.
     */
    private int ownerOrderId;
    private int userId;
    /**
     * Departure is held as four separate strings, from province down to address. Each one is set
     * on its own, so a partial location with some parts null is possible.
     */
    private String placeOfDepartureProvince;
    private String placeOfDepartureCity;
    private String placeOfDepartureArea;
    private String placeOfDepartureAddress;
    /**
     * Destination uses the same four-string layout as departure and has the same lack of checks,
     * so the two sides can be filled to different depths.
     */
    private String destinationProvince;
    private String destinationCity;
    private String destinationArea;
    private String destinationAddress;
    /**
     * mobile and carTime are stored as raw strings. No format is parsed or checked, so any text is
     * accepted.
     */
    private String mobile;
    private String carTime;
    /**
     * goodsType is an int with no range check. The class holds no table that turns it into text.
     */
    private int goodsType;
    private String goodsName;
    /**
     * goodsWeight is an int and goodsWeightName is a separate String. Setting one never updates
     * the other, so callers must keep them consistent.
     */
    private int goodsWeight;
    private String goodsWeightName;
    /**
     * preferredModels is an int code. Nothing in this class maps it to carTypeName or to any other
     * string.
     */
    private int preferredModels;
    private String carTypeName;
    /**
     * These options are free strings stored exactly as given. driverNumber is also a String rather
     * than a number, so it is never parsed here.
     */
    private String carloadingMode;
    private String pattern;
    private String section;
    private String driverNumber;
    private String paymentType;
    private String remark;

    /**
     * These four fields are declared apart from the order fields but work the same way: plain
     * strings with direct accessors and no checks.
     */
    private String userName;
    private String userheedImageUrl;
    private String carHeight;
    /**
     * createTime is a String, so no date parsing or time-zone handling happens in this class.
     */
    private String createTime;//创建时间


    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(String carHeight) {
        this.carHeight = carHeight;
    }

    public String getGoodsWeightName() {
        return goodsWeightName;
    }

    public void setGoodsWeightName(String goodsWeightName) {
        this.goodsWeightName = goodsWeightName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserheedImageUrl() {
        return userheedImageUrl;
    }

    public void setUserheedImageUrl(String userheedImageUrl) {
        this.userheedImageUrl = userheedImageUrl;
    }

    public int getOwnerOrderId() {
        return ownerOrderId;
    }

    public void setOwnerOrderId(int ownerOrderId) {
        this.ownerOrderId = ownerOrderId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPlaceOfDepartureProvince() {
        return placeOfDepartureProvince;
    }

    public void setPlaceOfDepartureProvince(String placeOfDepartureProvince) {
        this.placeOfDepartureProvince = placeOfDepartureProvince;
    }

    public String getPlaceOfDepartureCity() {
        return placeOfDepartureCity;
    }

    public void setPlaceOfDepartureCity(String placeOfDepartureCity) {
        this.placeOfDepartureCity = placeOfDepartureCity;
    }

    public String getPlaceOfDepartureArea() {
        return placeOfDepartureArea;
    }

    public void setPlaceOfDepartureArea(String placeOfDepartureArea) {
        this.placeOfDepartureArea = placeOfDepartureArea;
    }

    public String getPlaceOfDepartureAddress() {
        return placeOfDepartureAddress;
    }

    public void setPlaceOfDepartureAddress(String placeOfDepartureAddress) {
        this.placeOfDepartureAddress = placeOfDepartureAddress;
    }

    public String getDestinationProvince() {
        return destinationProvince;
    }

    public void setDestinationProvince(String destinationProvince) {
        this.destinationProvince = destinationProvince;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getDestinationArea() {
        return destinationArea;
    }

    public void setDestinationArea(String destinationArea) {
        this.destinationArea = destinationArea;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCarTime() {
        return carTime;
    }

    public void setCarTime(String carTime) {
        this.carTime = carTime;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(int goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public int getPreferredModels() {
        return preferredModels;
    }

    public void setPreferredModels(int preferredModels) {
        this.preferredModels = preferredModels;
    }

    public String getCarloadingMode() {
        return carloadingMode;
    }

    public void setCarloadingMode(String carloadingMode) {
        this.carloadingMode = carloadingMode;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getDriverNumber() {
        return driverNumber;
    }

    public void setDriverNumber(String driverNumber) {
        this.driverNumber = driverNumber;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Concatenates all 28 fields in declaration order. Strings are quoted with single quotes,
        // so a null remark prints as remark='null'. Ints print bare, e.g. goodsWeight=0 when it
        // was never set.
        return "SaveOwnerOrderParams{" +
                "ownerOrderId=" + ownerOrderId +
                ", userId=" + userId +
                ", placeOfDepartureProvince='" + placeOfDepartureProvince + '\'' +
                ", placeOfDepartureCity='" + placeOfDepartureCity + '\'' +
                ", placeOfDepartureArea='" + placeOfDepartureArea + '\'' +
                ", placeOfDepartureAddress='" + placeOfDepartureAddress + '\'' +
                ", destinationProvince='" + destinationProvince + '\'' +
                ", destinationCity='" + destinationCity + '\'' +
                ", destinationArea='" + destinationArea + '\'' +
                ", destinationAddress='" + destinationAddress + '\'' +
                ", mobile='" + mobile + '\'' +
                ", carTime='" + carTime + '\'' +
                ", goodsType=" + goodsType +
                ", goodsName='" + goodsName + '\'' +
                ", goodsWeight=" + goodsWeight +
                ", goodsWeightName='" + goodsWeightName + '\'' +
                ", preferredModels=" + preferredModels +
                ", carTypeName='" + carTypeName + '\'' +
                ", carloadingMode='" + carloadingMode + '\'' +
                ", pattern='" + pattern + '\'' +
                ", section='" + section + '\'' +
                ", driverNumber='" + driverNumber + '\'' +
                ", paymentType='" + paymentType + '\'' +
                ", remark='" + remark + '\'' +
                ", userName='" + userName + '\'' +
                ", userheedImageUrl='" + userheedImageUrl + '\'' +
                ", carHeight='" + carHeight + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
