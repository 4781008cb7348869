/*
 * Mutable bean extending BaseModel that gathers account, profile, contact, location, company,
 * identity and counter values for one user in a single object. Each field has a plain getter and
 * setter with no validation, copying or derived values, so this class does not keep related fields
 * in step, such as the flat company values and the nested companyinfo. Nested objects and lists
 * stay null until set and are returned by reference. One field holds a map library object rather
 * than plain data.
 */
package com.widget.miaotu.model;

import com.amap.api.maps2d.model.Marker;
import java.util.ArrayList;

/**
 * A user: account, profile, business card and the counters shown on profile pages.
 */
public class User extends BaseModel {
    /**
     * user_id is a primitive int, so an unset id reads 0 and cannot be told apart from a stored 0.
     */
    private int user_id;
    private String user_name;
    private String password;
    /**
     * authorization is an opaque String here; the class neither builds nor checks it.
     */
    private String authorization;
    private String wx_key;
    private String mobile;
    private String nickname;
    private String heed_image_url;
    /**
     * sexy is a boxed Integer that stays null when never set; assigning getSexy() to an int
     * unboxes it and throws NullPointerException for null.
     */
    private Integer sexy;
    private String email;
    private String landline;
    private String title;
    private String position;
    private String department;
    private String brief_introduction;
    private String hx_user_name;
    private String hx_password;
    private String channel_id;
    private String deviceType;
    /**
     * address is free text, while addressInfo holds an Address object; the two are independent, so
     * updating one does not change the other.
     */
    private String address;
    /**
     * province and provice are two separate fields with their own accessors; writing one leaves
     * the other unchanged, so a reader must use the one that was filled.
     */
    private String province;
    private String provice;
    private String city;
    private String area;
    /**
     * latitude and longitude are doubles that default to 0.0, so a position that was never set
     * reads as the point 0.0, 0.0 instead of null.
     */
    private double latitude;
    private double longitude;
    /**
     * distance is stored as given; nothing here computes it from latitude and longitude.
     */
    private double distance;
    private Address addressInfo;
    /**
     * The flat company fields, from company_id to business_license_url, sit beside the nested
     * companyinfo, and this class does not synchronize them with it.
     */
    private int company_id;
    private String company_name;
    private String short_name;
    private String company_province;
    /**
     * company_lat and company_lon default to 0.0 like latitude and longitude, and they are
     * separate from the user's own coordinates.
     */
    private double company_lat;
    private double company_lon;
    private String main_business;
    private String business_direction;
    private String business_license_url;
    /**
     * companyinfo and authenticationInfo are nested objects that stay null until set, so callers
     * null-check before reading them.
     */
    private CompanyModel companyinfo;
    private AuthenticationInfo authenticationInfo;
    /**
     * i_type_id, identity_key and identity_flag are unchecked ints; this class enforces no range
     * or relation among them and does not derive identiList from them.
     */
    private int i_type_id;
    private int identity_key;
    private int identity_flag;
    /**
     * identiList holds boxed Integers, is null until set and is returned by reference; a null
     * element throws NullPointerException when unboxed, for example in for (int id : list).
     */
    private ArrayList<Integer> identiList;
    private String job_name;
    /**
     * job_type, auth_status, user_authentication and map_callout are plain ints with no range
     * defined in this class, and each reads 0 until set.
     */
    private int job_type;
    private int auth_status;
    private int user_authentication;
    private int map_callout;
    /**
     * experience_info is a nested Experience object and stays null until set.
     */
    private Experience experience_info;
    /**
     * follow_id and followStatus are separate ints; changing followStatus does not touch follow_id
     * or fansNum.
     */
    private int follow_id;
    private int followStatus;
    /**
     * The count fields from fansNum to topicNum are stored as given; nothing here increments or
     * recomputes them, so a local follow or post change must be written back through the setter.
     */
    private int fansNum;
    private int followNum;
    private int supplyNum;
    private int wantByNum;
    private int topicNum;
    /**
     * money is text, not a number, so sums need parsing; new BigDecimal("0.1") keeps the decimal
     * exactly, while Double.parseDouble("0.1") gives a binary approximation.
     */
    private String money;
    /**
     * status and type are Strings, so compare them with equals rather than ==.
     */
    private String status;
    /**
     * create_time and sign_date are text; ordering by them compares characters and matches time
     * order only when all values share one fixed-width format.
     */
    private String create_time;
    private String sign_date;
    private String type;
    /**
     * marker holds a Marker from the AMap 2D map library; transient keeps it out of default Java
     * serialization, so a deserialized user has a null marker until it is set again.
     */
    private transient Marker marker;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getWx_key() {
        return wx_key;
    }

    public void setWx_key(String wx_key) {
        this.wx_key = wx_key;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public Integer getSexy() {
        return sexy;
    }

    public void setSexy(Integer sexy) {
        this.sexy = sexy;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getBrief_introduction() {
        return brief_introduction;
    }

    public void setBrief_introduction(String brief_introduction) {
        this.brief_introduction = brief_introduction;
    }

    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }

    public String getHx_password() {
        return hx_password;
    }

    public void setHx_password(String hx_password) {
        this.hx_password = hx_password;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public Address getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(Address addressInfo) {
        this.addressInfo = addressInfo;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCompany_province() {
        return company_province;
    }

    public void setCompany_province(String company_province) {
        this.company_province = company_province;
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

    public String getMain_business() {
        return main_business;
    }

    public void setMain_business(String main_business) {
        this.main_business = main_business;
    }

    public String getBusiness_direction() {
        return business_direction;
    }

    public void setBusiness_direction(String business_direction) {
        this.business_direction = business_direction;
    }

    public String getBusiness_license_url() {
        return business_license_url;
    }

    public void setBusiness_license_url(String business_license_url) {
        this.business_license_url = business_license_url;
    }

    public CompanyModel getCompanyinfo() {
        return companyinfo;
    }

    public void setCompanyinfo(CompanyModel companyinfo) {
        this.companyinfo = companyinfo;
    }

    public AuthenticationInfo getAuthenticationInfo() {
        return authenticationInfo;
    }

    public void setAuthenticationInfo(AuthenticationInfo authenticationInfo) {
        this.authenticationInfo = authenticationInfo;
    }

    public int getI_type_id() {
        return i_type_id;
    }

    public void setI_type_id(int i_type_id) {
        this.i_type_id = i_type_id;
    }

    public int getIdentity_key() {
        return identity_key;
    }

    public void setIdentity_key(int identity_key) {
        this.identity_key = identity_key;
    }

    public int getIdentity_flag() {
        return identity_flag;
    }

    public void setIdentity_flag(int identity_flag) {
        this.identity_flag = identity_flag;
    }

    public ArrayList<Integer> getIdentiList() {
        return identiList;
    }

    public void setIdentiList(ArrayList<Integer> identiList) {
        this.identiList = identiList;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public int getJob_type() {
        return job_type;
    }

    public void setJob_type(int job_type) {
        this.job_type = job_type;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public int getUser_authentication() {
        return user_authentication;
    }

    public void setUser_authentication(int user_authentication) {
        this.user_authentication = user_authentication;
    }

    public int getMap_callout() {
        return map_callout;
    }

    public void setMap_callout(int map_callout) {
        this.map_callout = map_callout;
    }

    public Experience getExperience_info() {
        return experience_info;
    }

    public void setExperience_info(Experience experience_info) {
        this.experience_info = experience_info;
    }

    public int getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getSupplyNum() {
        return supplyNum;
    }

    public void setSupplyNum(int supplyNum) {
        this.supplyNum = supplyNum;
    }

    public int getWantByNum() {
        return wantByNum;
    }

    public void setWantByNum(int wantByNum) {
        this.wantByNum = wantByNum;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSign_date() {
        return sign_date;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the Marker last set on this instance, or null if none was set.
     */
    public Marker getMarker() {
        return marker;
    }

    /**
     * Stores the Marker by reference; the map library object itself is not copied.
     */
    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
