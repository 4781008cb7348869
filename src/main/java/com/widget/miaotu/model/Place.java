/*
 * Records one choice of the region picker, holding the name and code of each level from province
 * down to district, plus a flag for a whole-area choice. Names are Strings and codes are primitive
 * ints, so an unset code reads 0 while an unset name reads null.
 */
package com.widget.miaotu.model;

/**
 * A place picked in the region picker: names and codes of province, city and district.
 */
public class Place extends BaseModel {
    private String regional;
    private String province;
    private int provinceCode;
    private String city;
    private int cityCode;
    private String district;
    private int districtCode;
    /**
     * The field is named isAll, but its accessors are isAll() and setAll(boolean), so JavaBeans
     * tools see a property named "all"; it is false until set.
     */
    private boolean isAll;

    public String getRegional() {
        return regional;
    }

    public void setRegional(String regional) {
        this.regional = regional;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(int districtCode) {
        this.districtCode = districtCode;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        this.isAll = all;
    }
}
