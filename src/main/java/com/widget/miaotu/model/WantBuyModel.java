/*
 * Bean for one want-buy post: what is wanted and how many, measurements (some as pairs), areas,
 * address, dictionary ids, text, an upload time, the poster as a nested User, and counters plus
 * flags. Every member is a private field with a plain getter and setter; nothing is validated,
 * derived or kept consistent between fields, so ints read 0, floats 0.0 and references null until
 * set.
 */
package com.widget.miaotu.model;

/**
 * A want-buy post (seedlings wanted) with its poster and counters.
 */
public class WantBuyModel extends BaseModel {
    private int want_buy_id;
    private int user_id;
    private String varieties;
    private int number;
    /**
     * Paired with height_e; the two are stored apart and nothing here orders or compares them, so
     * for example 2.0 and 1.5 are kept as given.
     */
    private float height_s;
    private float height_e;
    /**
     * Paired the same way with crown_width_e; floats default to 0.0, which cannot be told apart
     * from a zero that was actually set.
     */
    private float crown_width_s;
    private float crown_width_e;
    /**
     * Single values, not pairs, unlike the heights and crown widths above.
     */
    private float rod_diameter;
    private float branch_point;
    private String mining_area;
    private String use_mining_area;
    private String address;
    /**
     * Stored as raw ints; this class neither resolves an id to a label nor checks its range.
     */
    private int urgency_level_id;
    private int payment_methods_dictionary_id;
    private String selling_point;
    private String want_buy_url;
    /**
     * Kept as a String exactly as received, with no parsing.
     */
    private String uploadtime;
    /**
     * The poster's details as a nested User, separate from the bare user_id above; the two are not
     * checked to agree, and this stays null when not set.
     */
    private User userChildrenInfo;
    /**
     * Counts are plain ints; the setters accept any value, negatives included, and nothing updates
     * them when hasClickLike or hasCollection change.
     */
    private int clickLikeTotal;
    private int collectionTotal;
    private int commentTotal;
    /**
     * Kept as an int rather than a boolean; this class gives no meaning to any particular value,
     * so callers decide how to read 0 and non-zero.
     */
    private int hasClickLike;
    private int hasCollection;

    public int getWant_buy_id() {
        return want_buy_id;
    }

    public void setWant_buy_id(int want_buy_id) {
        this.want_buy_id = want_buy_id;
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

    public String getMining_area() {
        return mining_area;
    }

    public void setMining_area(String mining_area) {
        this.mining_area = mining_area;
    }

    public String getUse_mining_area() {
        return use_mining_area;
    }

    public void setUse_mining_area(String use_mining_area) {
        this.use_mining_area = use_mining_area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUrgency_level_id() {
        return urgency_level_id;
    }

    public void setUrgency_level_id(int urgency_level_id) {
        this.urgency_level_id = urgency_level_id;
    }

    public int getPayment_methods_dictionary_id() {
        return payment_methods_dictionary_id;
    }

    public void setPayment_methods_dictionary_id(int payment_methods_dictionary_id) {
        this.payment_methods_dictionary_id = payment_methods_dictionary_id;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public String getWant_buy_url() {
        return want_buy_url;
    }

    public void setWant_buy_url(String want_buy_url) {
        this.want_buy_url = want_buy_url;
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
