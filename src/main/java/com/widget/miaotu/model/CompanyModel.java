/*
 * Holds a company's profile as plain fields, each with a getter and setter: names, contact
 * details, location, image lists, a qualification list and several int ids and flags. Nothing here
 * validates or links fields; each setter stores its argument as given, and each getter returns the
 * stored value or reference. Unset fields keep Java defaults: null for strings and lists, 0 for
 * ints, 0.0 for the coordinates and false for isCheck. toString prints most fields for logging.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;
import java.util.List;

public class CompanyModel extends BaseModel {

    /**
     * status has no range check here; any int set is kept, and toString prints it near the end.
     */
    private int status;
    private int company_id;
    private String logo;
    private String company_image;
    private String short_name;
    private String company_name;
    private int level;
    private String i_name;
    private String nature_name;
    private String staff_size;
    private String company_desc;
    private String company_label;
    private int comment_num;
    private String address;
    private String mobile;
    private String email;
    private String website;
    private String main_business;
    private String fax;
    private String company_qq;
    private String wechat_num;
    private String landline;
    private int user_id;
    private int i_type_id;
    private int nature_id;
    private String provice;
    private String city;
    private String area;
    /**
     * company_lon and company_lat are plain doubles that read 0.0 until set, which can't be told
     * apart from a real zero coordinate.
     */
    private double company_lon;
    private double company_lat;
    private String company_license_url;
    private String design_lv;
    private String project_lv;
    /**
     * qualify_list is typed as List, while the three Picture lists are typed as ArrayList; code
     * assigning to them must match these types.
     */
    private List<QualifyModel> qualify_list;
    private ArrayList<Picture> imageLogo;
    private ArrayList<Picture> imageList;
    /**
     * isCheck has package access, so classes in com.widget.miaotu.model can change it without
     * calling setCheck. It starts false.
     */
    boolean isCheck;
    private ArrayList<Picture> imageLicense;
    private String errorparam;
    /**
     * company_name_html is kept apart from company_name; nothing here derives one from the other.
     */
    private String company_name_html;

    /**
     * Returns the stored list itself, so changes made through it show up in this model. It is null
     * until setImageLicense is called.
     */
    public ArrayList<Picture> getImageLicense() {
        return imageLicense;
    }

    public String getErrorparam() {
        return errorparam;
    }

    /**
     * Stores errorparam unchanged; toString prints it after status.
     */
    public void setErrorparam(String errorparam) {
        this.errorparam = errorparam;
    }

    public void setImageLicense(ArrayList<Picture> imageLicense) {
        this.imageLicense = imageLicense;
    }

    public int getUser_id() {
        return user_id;
    }

    @Override
    public String toString() {
        // Builds the string from every field except company_name_html. Strings are wrapped in
        // single quotes, numbers and booleans appear bare, lists use their own toString, and null
        // fields print as null.
        return "CompanyModel{" +
                "isCheck=" + isCheck +
                ", company_id=" + company_id +
                ", logo='" + logo + '\'' +
                ", company_image='" + company_image + '\'' +
                ", short_name='" + short_name + '\'' +
                ", company_name='" + company_name + '\'' +
                ", level=" + level +
                ", i_name='" + i_name + '\'' +
                ", nature_name='" + nature_name + '\'' +
                ", staff_size='" + staff_size + '\'' +
                ", company_desc='" + company_desc + '\'' +
                ", company_label='" + company_label + '\'' +
                ", comment_num=" + comment_num +
                ", address='" + address + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", website='" + website + '\'' +
                ", main_business='" + main_business + '\'' +
                ", fax='" + fax + '\'' +
                ", company_qq='" + company_qq + '\'' +
                ", wechat_num='" + wechat_num + '\'' +
                ", landline='" + landline + '\'' +
                ", qualify_list=" + qualify_list +
                ", imageLogo=" + imageLogo +
                ", imageList=" + imageList +
                ", imageLicense=" + imageLicense +
                ", user_id=" + user_id +
                ", i_type_id=" + i_type_id +
                ", nature_id=" + nature_id +
                ", provice='" + provice + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", company_lon=" + company_lon +
                ", company_lat=" + company_lat +
                ", company_license_url='" + company_license_url + '\'' +
                ", design_lv='" + design_lv + '\'' +
                ", project_lv='" + project_lv + '\'' +
                ", status=" + status +
                ", errorparam='" + errorparam + '\'' +
                '}';
    }

    /**
     * Any int is accepted, including 0 and negatives.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getI_type_id() {
        return i_type_id;
    }

    /**
     * i_type_id and nature_id are set independently of i_name and nature_name; changing an id
     * leaves the name as it was.
     */
    public void setI_type_id(int i_type_id) {
        this.i_type_id = i_type_id;
    }

    public int getNature_id() {
        return nature_id;
    }

    public void setNature_id(int nature_id) {
        this.nature_id = nature_id;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public double getCompany_lon() {
        return company_lon;
    }

    /**
     * There is no range check: longitudes outside -180..180, NaN and infinities are stored as
     * given.
     */
    public void setCompany_lon(double company_lon) {
        this.company_lon = company_lon;
    }

    public double getCompany_lat() {
        return company_lat;
    }

    /**
     * Latitude is likewise stored unchecked, even outside -90..90.
     */
    public void setCompany_lat(double company_lat) {
        this.company_lat = company_lat;
    }

    public String getCompany_license_url() {
        return company_license_url;
    }

    public void setCompany_license_url(String company_license_url) {
        this.company_license_url = company_license_url;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored logo picture list reference, null until set; imageLogo is separate from
     * the logo string field.
     */
    public ArrayList<Picture> getImageLogo() {
        return imageLogo;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits by the caller reach
     * this model.
     */
    public void setImageLogo(ArrayList<Picture> imageLogo) {
        this.imageLogo = imageLogo;
    }

    public ArrayList<Picture> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<Picture> imageList) {
        this.imageList = imageList;
    }

    /**
     * isCheck and setCheck form a boolean property named check, read with is rather than get.
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Assigns without this because the parameter is named check, not isCheck.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getCompany_id() {
        return company_id;
    }

    /**
     * company_id is stored unchecked; 0 is both the default and a storable value.
     */
    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * company_image is a string independent of the Picture lists; setting one leaves the others
     * unchanged.
     */
    public String getCompany_image() {
        return company_image;
    }

    public void setCompany_image(String company_image) {
        this.company_image = company_image;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    /**
     * getCompany_name returns the plain name field; the HTML form lives in company_name_html.
     */
    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }

    public String getNature_name() {
        return nature_name;
    }

    public void setNature_name(String nature_name) {
        this.nature_name = nature_name;
    }

    public String getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(String staff_size) {
        this.staff_size = staff_size;
    }

    public String getCompany_desc() {
        return company_desc;
    }

    public void setCompany_desc(String company_desc) {
        this.company_desc = company_desc;
    }

    public String getCompany_label() {
        return company_label;
    }

    public void setCompany_label(String company_label) {
        this.company_label = company_label;
    }

    /**
     * comment_num is a stored count; nothing here keeps it in step with any comment list.
     */
    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getMain_business() {
        return main_business;
    }

    public void setMain_business(String main_business) {
        this.main_business = main_business;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * Contact strings such as company_qq, wechat_num and landline are stored without format
     * checks.
     */
    public String getCompany_qq() {
        return company_qq;
    }

    public void setCompany_qq(String company_qq) {
        this.company_qq = company_qq;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getWechat_num() {
        return wechat_num;
    }

    public void setWechat_num(String wechat_num) {
        this.wechat_num = wechat_num;
    }

    /**
     * Returns the live list, which is null until setQualify_list runs.
     */
    public List<QualifyModel> getQualify_list() {
        return qualify_list;
    }

    /**
     * Stores the given list reference; passing null clears it.
     */
    public void setQualify_list(List<QualifyModel> qualify_list) {
        this.qualify_list = qualify_list;
    }

    public String getCompany_name_html() {
        return company_name_html;
    }

    /**
     * Set separately from setCompany_name; setting one never updates the other.
     */
    public void setCompany_name_html(String company_name_html) {
        this.company_name_html = company_name_html;
    }
}
