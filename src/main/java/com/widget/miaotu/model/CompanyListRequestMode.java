/*
 * Holds the text filters, id filters and page position of one company query in plain fields. There
 * are no checks and no defaults beyond Java's own: Strings start null and ints start 0.
 */
package com.widget.miaotu.model;

/**
 * Paging and filter request for the company list and search.
 */
public class CompanyListRequestMode extends BaseModel {

    private String company_name;
    /**
     * provice and city are free text. Nothing here checks that the city lies in the province.
     */
    private String provice;
    private String city;
    /**
     * i_type_id and company_label_id are ints, so an unset filter reads 0 and can't be told apart
     * from an id of 0.
     */
    private int i_type_id;
    private int company_label_id;
    /**
     * staff_size, design_lv and project_lv are Strings here, so each passes through in whatever
     * text form a caller sets.
     */
    private String staff_size;
    private String design_lv;
    private String project_lv;
    /**
     * page and num are stored as given, with no lower or upper bound.
     */
    private int page;
    private int num;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getI_type_id() {
        return i_type_id;
    }

    public void setI_type_id(int i_type_id) {
        this.i_type_id = i_type_id;
    }

    public int getCompany_label_id() {
        return company_label_id;
    }

    public void setCompany_label_id(int company_label_id) {
        this.company_label_id = company_label_id;
    }

    public String getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(String staff_size) {
        this.staff_size = staff_size;
    }

    public String getDesign_lv() {
        return design_lv;
    }

    public void setDesign_lv(String design_lv) {
        this.design_lv = design_lv;
    }

    public String getProject_lv() {
        return project_lv;
    }

    public void setProject_lv(String project_lv) {
        this.project_lv = project_lv;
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
