/*
 * Holds a district as zoneId, name and zipcode strings, which can be filled either through the
 * three-argument constructor or through the setters.
 */
package com.widget.miaotu.model;

/**
 * A district of the region picker.
 */
public class DistrictModel extends BaseModel {

    private String zoneId;
    private String name;
    private String zipcode;

    /**
     * Leaves all three fields null, for building an instance first and filling it through the
     * setters.
     */
    public DistrictModel() {
    }

    public DistrictModel(String zoneId, String name, String zipcode) {
        this.zoneId = zoneId;
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
