/*
 * Holds two independent sets of location fields, the user's own and the company_ ones, each with
 * its own coordinates; setters store values unchanged and setting one set never updates the other.
 * Numeric fields default to 0.0 and strings to null until a caller sets them.
 */
package com.widget.miaotu.model;

/**
 * A place: province, city, area and street with coordinates, plus the company address fields.
 */
public class Address extends BaseModel {

    private int user_id;
    private String province;
    /**
     * Province and city each carry a name and a separate id string; the setters do not check that
     * a name matches its id, so both must be set together.
     */
    private String provinceId;
    private String city;
    private String cityId;
    private String area;
    private String street;
    /**
     * latitude and longitude are doubles defaulting to 0.0, so an unset position cannot be told
     * apart from the real point 0.0, 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * distance is stored, not computed from the coordinates; it stays 0.0 unless a caller sets it.
     */
    private double distance;
    /**
     * The company fields repeat province, city, area and street but have no id fields, so a
     * company place carries names only.
     */
    private String company_province;
    private String company_city;
    private String company_area;
    private String company_street;
    /**
     * company_lat and company_lon are separate from latitude and longitude and share their 0.0
     * default.
     */
    private double company_lat;
    private double company_lon;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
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

    public String getCompany_area() {
        return company_area;
    }

    public void setCompany_area(String company_area) {
        this.company_area = company_area;
    }

    public String getCompany_street() {
        return company_street;
    }

    public void setCompany_street(String company_street) {
        this.company_street = company_street;
    }

    public double getCompany_lat() {
        return company_lat;
    }

    public void setCompany_lat(double company_lat) {
        this.company_lat = company_lat;
    }

    public double getCompany_lon() {
        return company_lon;
    }

    public void setCompany_lon(double company_lon) {
        this.company_lon = company_lon;
    }
}
