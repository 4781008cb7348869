/*
 * Mutable bean extending BaseModel holding a supply post's ids, measurements, price, text fields,
 * a nested User and several counters and flags. Every field goes through a plain getter and setter
 * with no validation, copying or derived values, so nothing here recomputes a counter or checks a
 * range. Measurements and price use float and counters use int, and both default to 0 when never
 * set.
 */
package com.widget.miaotu.model;

/**
 * A supply post (seedlings offered) with its poster and counters.
 */
public class SupplyModel extends BaseModel {
    private int supply_id;
    private int user_id;
    private String varieties;
    /**
     * unit_price is a binary float, so decimal prices are approximate: 0.1f is stored as about
     * 0.100000001490116, sums of such prices can drift, and display code should round.
     */
    private float unit_price;
    /**
     * number is an int that reads 0 until set, and no check rejects negative values.
     */
    private int number;
    /**
     * height_s and height_e are independent floats; nothing here orders them, so a pair such as
     * 3.0 and 1.5 is stored as given, and the same holds for the crown_width pair.
     */
    private float height_s;
    private float height_e;
    private float crown_width_s;
    private float crown_width_e;
    /**
     * rod_diameter and branch_point are single floats rather than pairs and default to 0.0.
     */
    private float rod_diameter;
    private float branch_point;
    private String seedling_source_address;
    private String address;
    private String selling_point;
    private String supply_url;
    /**
     * uploadtime is kept as text, so comparing or sorting by it compares characters, which matches
     * time order only when every value uses one fixed-width format.
     */
    private String uploadtime;
    /**
     * userChildrenInfo is a nested User that stays null until set, so callers null-check before
     * reading its fields.
     */
    private User userChildrenInfo;
    /**
     * The totals are plain ints; nothing here increments them, so a caller that changes the like,
     * collection or comment state must also call the matching setter.
     */
    private int clickLikeTotal;
    private int collectionTotal;
    private int commentTotal;
    /**
     * hasClickLike and hasCollection are ints, not booleans, so any value can be stored, and both
     * read 0 until set.
     */
    private int hasClickLike;
    private int hasCollection;

    public int getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(int supply_id) {
        this.supply_id = supply_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public float getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(float unit_price) {
        this.unit_price = unit_price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getHeight_s() {
        return height_s;
    }

    public void setHeight_s(float height_s) {
        this.height_s = height_s;
    }

    public float getHeight_e() {
        return height_e;
    }

    public void setHeight_e(float height_e) {
        this.height_e = height_e;
    }

    public float getCrown_width_s() {
        return crown_width_s;
    }

    public void setCrown_width_s(float crown_width_s) {
        this.crown_width_s = crown_width_s;
    }

    public float getCrown_width_e() {
        return crown_width_e;
    }

    public void setCrown_width_e(float crown_width_e) {
        this.crown_width_e = crown_width_e;
    }

    public float getRod_diameter() {
        return rod_diameter;
    }

    public void setRod_diameter(float rod_diameter) {
        this.rod_diameter = rod_diameter;
    }

    public float getBranch_point() {
        return branch_point;
    }

    public void setBranch_point(float branch_point) {
        this.branch_point = branch_point;
    }

    public String getSeedling_source_address() {
        return seedling_source_address;
    }

    public void setSeedling_source_address(String seedling_source_address) {
        this.seedling_source_address = seedling_source_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public String getSupply_url() {
        return supply_url;
    }

    public void setSupply_url(String supply_url) {
        this.supply_url = supply_url;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public User getUserChildrenInfo() {
        return userChildrenInfo;
    }

    public void setUserChildrenInfo(User userChildrenInfo) {
        this.userChildrenInfo = userChildrenInfo;
    }

    public int getClickLikeTotal() {
        return clickLikeTotal;
    }

    public void setClickLikeTotal(int clickLikeTotal) {
        this.clickLikeTotal = clickLikeTotal;
    }

    public int getCollectionTotal() {
        return collectionTotal;
    }

    public void setCollectionTotal(int collectionTotal) {
        this.collectionTotal = collectionTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getHasClickLike() {
        return hasClickLike;
    }

    public void setHasClickLike(int hasClickLike) {
        this.hasClickLike = hasClickLike;
    }

    public int getHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(int hasCollection) {
        this.hasCollection = hasCollection;
    }
}
