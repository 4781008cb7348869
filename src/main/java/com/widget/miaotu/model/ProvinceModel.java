/*
 * Holds one province with its id, name and cities.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A province of the local region list with its cities.
 */
public class ProvinceModel extends BaseModel {
    /**
     * proId is a String, unlike the int codes in Place, and reads null until set.
     */
    private String proId;
    private String name;
    /**
     * setCityList keeps the caller's list itself and getCityList returns that same list, so edits
     * through either reach the other; it is null until set.
     */
    private ArrayList<CityModel> cityList;

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<CityModel> cityList) {
        this.cityList = cityList;
    }
}
