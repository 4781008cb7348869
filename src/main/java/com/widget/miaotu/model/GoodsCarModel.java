/*
 * Holds one car route listing as twenty-two fields: who posted it, three sets of province, city
 * and area, the car's details and two timestamps. Every getter returns its field as stored and
 * every setter overwrites it with no check, so unset strings are null and user_id is 0. Only
 * user_id is numeric; sizes, loads and times are all text.
 */
package com.widget.miaotu.model;

/**
 * A car's route offer: driver, car, from and to places and times.
 */
public class GoodsCarModel extends BaseModel {

    /**
     * user_id is the only int field; a listing never given a user keeps 0.
     */
    private int user_id;
    /**
     * user_name, nickname, mobile and the two strings after them describe the poster and are
     * independent of the route fields below.
     */
    private String user_name;
    private String nickname;
    private String mobile;
    private String heed_image_url;
    private String hx_user_name;
    /**
     * The unprefixed province, city and area form one place, separate from the f_ and t_ sets that
     * follow; each set is three independent strings with nothing tying a city to its province.
     */
    private String province;
    private String city;
    private String area;
    /**
     * The f_ trio and the t_ trio mirror the province, city, area pattern for the route's two
     * ends; a caller building a route label joins them itself, such as f_city and t_city into one
     * line.
     */
    private String f_province;
    private String f_city;
    private String f_area;
    private String t_province;
    private String t_city;
    private String t_area;
    private String carType_name;
    /**
     * car_height, car_num and loads are strings, so comparing or summing them needs parsing; a
     * null or non-numeric value is left for the caller to handle.
     */
    private String car_height;
    private String car_num;
    private String loads;
    private String remark;
    /**
     * create_time and update_time are separate strings; no setter here touches update_time when
     * other fields change.
     */
    private String create_time;
    private String update_time;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getF_province() {
        return f_province;
    }

    public void setF_province(String f_province) {
        this.f_province = f_province;
    }

    public String getF_city() {
        return f_city;
    }

    public void setF_city(String f_city) {
        this.f_city = f_city;
    }

    public String getF_area() {
        return f_area;
    }

    public void setF_area(String f_area) {
        this.f_area = f_area;
    }

    public String getT_province() {
        return t_province;
    }

    public void setT_province(String t_province) {
        this.t_province = t_province;
    }

    public String getT_city() {
        return t_city;
    }

    public void setT_city(String t_city) {
        this.t_city = t_city;
    }

    public String getT_area() {
        return t_area;
    }

    public void setT_area(String t_area) {
        this.t_area = t_area;
    }

    public String getCarType_name() {
        return carType_name;
    }

    public void setCarType_name(String carType_name) {
        this.carType_name = carType_name;
    }

    public String getCar_height() {
        return car_height;
    }

    public void setCar_height(String car_height) {
        this.car_height = car_height;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getLoads() {
        return loads;
    }

    public void setLoads(String loads) {
        this.loads = loads;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
