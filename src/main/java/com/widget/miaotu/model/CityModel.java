/*
 * Holds one city of the region picker together with its list of districts.
 */
package com.widget.miaotu.model;

import java.util.List;

/**
 * A city of the region picker and its districts.
 */
public class CityModel extends BaseModel {

    /**
     * cityId is a String, so an id with leading zeros keeps them.
     */
    private String cityId;
    private String name;
    /**
     * districtList reads null until set. Its getter returns the stored list itself, so changes
     * made through it show in this model.
     */
    private List<DistrictModel> districtList;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
