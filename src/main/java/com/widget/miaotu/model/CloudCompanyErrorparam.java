/*
 * Holds one int flag for each company field the review can reject, with plain accessors and no
 * logic. A caller checks each getter separately, because no method gathers the flags into a list.
 */
package com.widget.miaotu.model;

/**
 * Which company fields the review rejected, read from CompanyModel's errorparam JSON; 1 marks a
 * field to correct.
 */
public class CloudCompanyErrorparam extends BaseModel {

    /**
     * Every flag starts at 0, the same as an unflagged field. For example, a rejection that marks
     * only logo and mobile leaves getLogo and getMobile returning 1 and every other getter
     * returning 0.
     */
    private int company_name;
    private int short_name;
    private int logo;
    private int company_image;
    private int company_license_url;
    private int company_desc;
    /**
     * i_type_id, nature_id and staff_size are flags here, not the ids or sizes themselves, even
     * though their names match those values.
     */
    private int i_type_id;
    private int nature_id;
    private int staff_size;
    /**
     * design_lv and project_lv are flags too, set apart from each other, so one can be 1 while the
     * other stays 0.
     */
    private int design_lv;
    private int project_lv;
    private int main_business;
    /**
     * address, mobile and website name text fields of a company, but each is an int here. The
     * value is the flag, never the content, so reading an address from this class is not possible.
     */
    private int address;
    private int mobile;
    private int website;

    public int getCompany_name() {
        return company_name;
    }

    public void setCompany_name(int company_name) {
        this.company_name = company_name;
    }

    public int getShort_name() {
        return short_name;
    }

    public void setShort_name(int short_name) {
        this.short_name = short_name;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public int getCompany_image() {
        return company_image;
    }

    public void setCompany_image(int company_image) {
        this.company_image = company_image;
    }

    public int getCompany_license_url() {
        return company_license_url;
    }

    public void setCompany_license_url(int company_license_url) {
        this.company_license_url = company_license_url;
    }

    public int getCompany_desc() {
        return company_desc;
    }

    public void setCompany_desc(int company_desc) {
        this.company_desc = company_desc;
    }

    public int getI_type_id() {
        return i_type_id;
    }

    public void setI_type_id(int i_type_id) {
        this.i_type_id = i_type_id;
    }

    public int getNature_id() {
        return nature_id;
    }

    public void setNature_id(int nature_id) {
        this.nature_id = nature_id;
    }

    public int getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(int staff_size) {
        this.staff_size = staff_size;
    }

    public int getDesign_lv() {
        return design_lv;
    }

    public void setDesign_lv(int design_lv) {
        this.design_lv = design_lv;
    }

    public int getProject_lv() {
        return project_lv;
    }

    public void setProject_lv(int project_lv) {
        this.project_lv = project_lv;
    }

    public int getMain_business() {
        return main_business;
    }

    public void setMain_business(int main_business) {
        this.main_business = main_business;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public int getWebsite() {
        return website;
    }

    public void setWebsite(int website) {
        this.website = website;
    }
}
