/*
 * Holds one record of this kind as plain fields with a getter and setter per field; each getter
 * returns the field as stored and each setter overwrites it with no check or conversion. Nothing
 * links one field to another, so the counters, the viewer flags, the order fields and the crowd
 * fields change only when a caller sets each of them. Fields a caller never sets keep Java's
 * defaults: 0 or 0.0 for numbers and null for strings.
 */
package com.widget.miaotu.model;

/**
 * An activity, or a sign-up order for one: details, times, price, counters and the viewer's
 * like/collect flags.
 */
public class ActivityModel extends BaseModel {

    private int activities_id;
    private String activities_titile;
    private String activities_pic;
    private String activities_content;
    /**
     * Kept next to activities_content as a separate string; setting one leaves the other
     * unchanged, so a screen that shows either must read the one it needs.
     */
    private String html_content;
    private String activities_address;
    /**
     * Coordinates are doubles that default to 0.0, so an activity whose position was never set
     * reads as the point 0.0, 0.0 rather than as missing.
     */
    private double activities_address_lat;
    private double activities_address_lon;
    /**
     * The start, end, expiry, current and upload times are kept as the strings received; nothing
     * here parses or compares them, so any time check belongs to the caller and works on whatever
     * text format it is given.
     */
    private String activities_starttime;
    private String activities_endtime;
    private String activities_expiretime;
    private String curtime;
    private String uploadtime;
    private int model;
    /**
     * The price is a String while total_money and obtain_money are floats, so a caller doing
     * arithmetic must parse unit_price itself and handle text that is empty or not a number.
     */
    private String unit_price;
    /**
     * The upper limit and the sign-up count are independent ints: the setters do not keep
     * sign_up_num at or below user_upper_limit_num, and nothing here raises the count when an
     * order is added.
     */
    private int user_upper_limit_num;
    private int sign_up_num;
    /**
     * The required sign-up fields as one raw String; ActSignRequire has int fields company, job,
     * mobile and name for the same flags, but nothing in this class parses the string into it.
     */
    private String require_field;
    private String onlookers_user;
    /**
     * contact_phone and contacts_phone are separate fields with near names; the first is declared
     * with the activity details and the second with the order fields, so a change meant for one
     * getter or setter must not be applied to the other.
     */
    private String contact_phone;
    /**
     * Totals are stored as given; setHasClickLike and setHasCollection do not change
     * clickLikeTotal or collectionTotal, so a caller toggling a flag must update the matching
     * total too.
     */
    private int clickLikeTotal;
    private int collectionTotal;
    private int commentTotal;
    private int hasClickLike;
    private int hasCollection;
    /**
     * The order fields contacts_people, contacts_phone, company_name and job use the same names as
     * the matching fields of AddActivity, so renaming one without the other breaks that match.
     */
    private int a_order_id;
    private String order_no;
    private int order_status;
    private String payment_amount;
    private String contacts_people;
    private String contacts_phone;
    private String company_name;
    private String job;
    /**
     * crowd_id and crowd_status default to 0 on a new object, so 0 is what an activity with no
     * crowd data reads back.
     */
    private int crowd_id;
    private int crowd_status;
    /**
     * total_money and obtain_money are floats, which hold about seven significant digits:
     * 12345678.9 is stored as 12345679.0, and above 16777216 not every whole number can be held.
     */
    private float total_money;
    private float obtain_money;

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    public String getActivities_titile() {
        return activities_titile;
    }

    public void setActivities_titile(String activities_titile) {
        this.activities_titile = activities_titile;
    }

    public String getActivities_pic() {
        return activities_pic;
    }

    public void setActivities_pic(String activities_pic) {
        this.activities_pic = activities_pic;
    }

    public String getActivities_content() {
        return activities_content;
    }

    public void setActivities_content(String activities_content) {
        this.activities_content = activities_content;
    }

    public String getHtml_content() {
        return html_content;
    }

    public void setHtml_content(String html_content) {
        this.html_content = html_content;
    }

    public String getActivities_address() {
        return activities_address;
    }

    public void setActivities_address(String activities_address) {
        this.activities_address = activities_address;
    }

    public double getActivities_address_lat() {
        return activities_address_lat;
    }

    public void setActivities_address_lat(double activities_address_lat) {
        this.activities_address_lat = activities_address_lat;
    }

    public double getActivities_address_lon() {
        return activities_address_lon;
    }

    public void setActivities_address_lon(double activities_address_lon) {
        this.activities_address_lon = activities_address_lon;
    }

    public String getActivities_starttime() {
        return activities_starttime;
    }

    public void setActivities_starttime(String activities_starttime) {
        this.activities_starttime = activities_starttime;
    }

    public String getActivities_endtime() {
        return activities_endtime;
    }

    public void setActivities_endtime(String activities_endtime) {
        this.activities_endtime = activities_endtime;
    }

    public String getActivities_expiretime() {
        return activities_expiretime;
    }

    public void setActivities_expiretime(String activities_expiretime) {
        this.activities_expiretime = activities_expiretime;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public int getUser_upper_limit_num() {
        return user_upper_limit_num;
    }

    public void setUser_upper_limit_num(int user_upper_limit_num) {
        this.user_upper_limit_num = user_upper_limit_num;
    }

    public int getSign_up_num() {
        return sign_up_num;
    }

    public void setSign_up_num(int sign_up_num) {
        this.sign_up_num = sign_up_num;
    }

    public String getRequire_field() {
        return require_field;
    }

    public void setRequire_field(String require_field) {
        this.require_field = require_field;
    }

    public String getOnlookers_user() {
        return onlookers_user;
    }

    public void setOnlookers_user(String onlookers_user) {
        this.onlookers_user = onlookers_user;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public int getClickLikeTotal() {
        return clickLikeTotal;
    }

    public void setClickLikeTotal(int clickLikeTotal) {
        this.clickLikeTotal = clickLikeTotal;
    }

    public int getCollectionTotal() {
        return collectionTotal;
    }

    public void setCollectionTotal(int collectionTotal) {
        this.collectionTotal = collectionTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getHasClickLike() {
        return hasClickLike;
    }

    public void setHasClickLike(int hasClickLike) {
        this.hasClickLike = hasClickLike;
    }

    public int getHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(int hasCollection) {
        this.hasCollection = hasCollection;
    }

    public int getA_order_id() {
        return a_order_id;
    }

    public void setA_order_id(int a_order_id) {
        this.a_order_id = a_order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public String getContacts_people() {
        return contacts_people;
    }

    public void setContacts_people(String contacts_people) {
        this.contacts_people = contacts_people;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(int crowd_id) {
        this.crowd_id = crowd_id;
    }

    public int getCrowd_status() {
        return crowd_status;
    }

    public void setCrowd_status(int crowd_status) {
        this.crowd_status = crowd_status;
    }

    public float getTotal_money() {
        return total_money;
    }

    public void setTotal_money(float total_money) {
        this.total_money = total_money;
    }

    public float getObtain_money() {
        return obtain_money;
    }

    public void setObtain_money(float obtain_money) {
        this.obtain_money = obtain_money;
    }
}
