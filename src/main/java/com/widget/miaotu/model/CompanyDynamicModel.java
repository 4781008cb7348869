/*
 * Flattens one of a company's posts into fields ready to show: poster, variety, price, quantity,
 * size measures and upload time. Every value except news_id is a String, so numbers keep the form
 * they arrive in, and any sum or comparison has to parse them first.
 */
package com.widget.miaotu.model;

/**
 * A supply or want-buy post shown among a company's posts.
 */
public class CompanyDynamicModel extends BaseModel {

    /**
     * news_id is its own int, separate from the id inherited from BaseModel. Both start at 0.
     */
    private int news_id;
    /**
     * type is a String, not an int code, and the class lists none of its values.
     */
    private String type;
    private String nickname;
    private String heed_image_url;
    private String varieties;
    /**
     * unit_price and number are text. Since the setters do no checking, an empty or non-numeric
     * value is stored as is.
     */
    private String unit_price;
    private String number;
    /**
     * height_s and height_e form a pair, as do crown_width_s and crown_width_e. All four are
     * Strings, and nothing here checks one end against the other or parses either.
     */
    private String height_s;
    private String height_e;
    private String crown_width_s;
    private String crown_width_e;
    /**
     * rod_diameter and branch_point are single text values, with no partner field.
     */
    private String rod_diameter;
    private String branch_point;
    private String uploadtime;

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHeight_s() {
        return height_s;
    }

    public void setHeight_s(String height_s) {
        this.height_s = height_s;
    }

    public String getHeight_e() {
        return height_e;
    }

    public void setHeight_e(String height_e) {
        this.height_e = height_e;
    }

    public String getCrown_width_s() {
        return crown_width_s;
    }

    public void setCrown_width_s(String crown_width_s) {
        this.crown_width_s = crown_width_s;
    }

    public String getCrown_width_e() {
        return crown_width_e;
    }

    public void setCrown_width_e(String crown_width_e) {
        this.crown_width_e = crown_width_e;
    }

    public String getRod_diameter() {
        return rod_diameter;
    }

    public void setRod_diameter(String rod_diameter) {
        this.rod_diameter = rod_diameter;
    }

    public String getBranch_point() {
        return branch_point;
    }

    public void setBranch_point(String branch_point) {
        this.branch_point = branch_point;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }
}
