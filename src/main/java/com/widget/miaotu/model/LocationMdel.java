/*
 * Gathers the inputs of a map or nearby search: the caller's position, optional province, city and
 * company filters, a list of types, a sort value, a version string and paging. Every member is a
 * plain getter or setter, so the class holds no rules of its own and sends whatever the caller has
 * set.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Request body for map and nearby searches of users and companies.
 */
public class LocationMdel extends BaseModel {
    private int user_id;
    /**
     * latitude and longitude are primitive doubles, so an unset position reads 0.0 for both rather
     * than null, and the code cannot tell an unset value from a real 0.0 coordinate.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String company_province;
    private String company_city;
    private String company_name;
    /**
     * setItype_List keeps the caller's list object itself, so later changes the caller makes to
     * that list also show up here; the field is null until set.
     */
    private ArrayList<Integer> itype_List;
    private String nickname;
    /**
     * order, page and num are ints that read 0 until set.
     */
    private int order;
    /**
     * version is a String and stays null unless set.
     */
    private String version;
    private int page;
    private int num;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public String getCompany_province() {
        return company_province;
    }

    public void setCompany_province(String company_province) {
        this.company_province = company_province;
    }

    public String getCompany_city() {
        return company_city;
    }

    public void setCompany_city(String company_city) {
        this.company_city = company_city;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public ArrayList<Integer> getItype_List() {
        return itype_List;
    }

    public void setItype_List(ArrayList<Integer> itype_List) {
        this.itype_List = itype_List;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
