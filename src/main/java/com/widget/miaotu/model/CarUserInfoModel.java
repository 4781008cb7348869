/*
 * Pairs a user's identity and location with their vehicle's details in one flat bean. There is one
 * accessor pair per field and no logic. Values that look numeric, such as height and load, are
 * held as text, so they keep the form they arrive in.
 */
package com.widget.miaotu.model;

/**
 * A driver and the car they drive.
 */
public class CarUserInfoModel extends BaseModel {

    /**
     * user_id is separate from the id inherited from BaseModel. Both start at 0 and neither is
     * copied into the other.
     */
    private int user_id;
    private String user_name;
    /**
     * mobile is a String, so leading zeros and a leading plus sign survive, which they would not
     * in an int.
     */
    private String mobile;
    private String heed_image_url;
    /**
     * province, city and area are three independent strings. Nothing checks that the city lies in
     * the province or the area in the city.
     */
    private String province;
    private String city;
    private String area;
    private String carType_name;
    /**
     * car_height, loads and car_num are Strings with no parsing. A value like "4.2" stays text, so
     * any arithmetic has to convert it first, and a non-numeric value is stored as is.
     */
    private String car_height;
    private String car_num;
    private String loads;
    /**
     * driving_user_num is text like the fields above, and it reads null until set.
     */
    private String driving_user_num;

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

    public String getDriving_user_num() {
        return driving_user_num;
    }

    public void setDriving_user_num(String driving_user_num) {
        this.driving_user_num = driving_user_num;
    }
}
