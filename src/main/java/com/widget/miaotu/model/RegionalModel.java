/*
 * Holds one named region with its list of provinces, forming the top of the region, province and
 * city nesting with ProvinceModel and CityModel.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A region of the local region list with its provinces.
 */
public class RegionalModel extends BaseModel {
    private String name;
    /**
     * The province list is null until set, and the setter keeps the caller's list itself.
     */
    private ArrayList<ProvinceModel> provinceList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(ArrayList<ProvinceModel> provinceList) {
        this.provinceList = provinceList;
    }
}
