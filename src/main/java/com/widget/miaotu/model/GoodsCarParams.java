/*
 * Holds the parameters of a vehicle search: page and num, three t_ and three f_ location strings,
 * and a list of GoodsMoreParamsModel filters. Every accessor stores or returns its value
 * unchanged, and toString prints all nine fields, quoting the strings.
 */
package com.widget.miaotu.model;

import java.util.List;

/**
 * 车辆参数
 */

public class GoodsCarParams extends BaseModel {
    /**
     * page : 1
     * num : 5
     * t_province : 湖南省
     * t_city : 长沙市
     * t_area : 岳麓区
     * f_province : 湖北省
     * f_city : 武汉市
     * f_area : 东西湖区
     * flowCarSelectParamsInfos : [{"type_name":"车辆类型_id","select_params":["1","2","3"]},{"type_name":"货重","select_params":["4","5","6"]},{"type_name":"车体高度","select_params":["7","8","9"]},{"type_name":"产品信息","select_params":["10","11","12"]},{"type_name":"身份要求","select_params":["13","14","15"]},{"type_name":"最后时间","select_params":["16","17","18"]}]
     */

    private int page;
    /**
     * page and num are plain ints with no bounds check; both read 0 until set.
     */
    private int num;
    /**
     * These are three separate strings; nothing here checks that they form a consistent province,
     * city and area.
     */
    private String t_province;
    private String t_city;
    private String t_area;
    /**
     * The f_ strings are likewise independent of the t_ strings, and neither group is required.
     */
    private String f_province;
    private String f_city;
    private String f_area;
    /**
     * Each entry pairs a type_name with its selected string ids, as in the example list above.
     * Entries keep whatever order the caller's list has.
     */
    private List<GoodsMoreParamsModel> flowCarSelectParamsInfos;

    public List<GoodsMoreParamsModel> getFlowCarSelectParamsInfos() {
        return flowCarSelectParamsInfos;
    }

    /**
     * Keeps the caller's list reference, not a copy; null leaves the filter list unset.
     */
    public void setFlowCarSelectParamsInfos(List<GoodsMoreParamsModel> flowCarSelectParamsInfos) {
        this.flowCarSelectParamsInfos = flowCarSelectParamsInfos;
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

    public String getT_province() {
        return t_province;
    }

    public void setT_province(String t_province) {
        this.t_province = t_province;
    }

    public String getT_city() {
        return t_city;
    }

    public void setT_city(String t_city) {
        this.t_city = t_city;
    }

    public String getT_area() {
        return t_area;
    }

    public void setT_area(String t_area) {
        this.t_area = t_area;
    }

    public String getF_province() {
        return f_province;
    }

    public void setF_province(String f_province) {
        this.f_province = f_province;
    }

    public String getF_city() {
        return f_city;
    }

    public void setF_city(String f_city) {
        this.f_city = f_city;
    }

    public String getF_area() {
        return f_area;
    }

    public void setF_area(String f_area) {
        this.f_area = f_area;
    }

    @Override
    public String toString() {
        // List entries print through GoodsMoreParamsModel.toString.
        return "GoodsCarParams{" +
                "page=" + page +
                ", num=" + num +
                ", t_province='" + t_province + '\'' +
                ", t_city='" + t_city + '\'' +
                ", t_area='" + t_area + '\'' +
                ", f_province='" + f_province + '\'' +
                ", f_city='" + f_city + '\'' +
                ", f_area='" + f_area + '\'' +
                ", flowCarSelectParamsInfos=" + flowCarSelectParamsInfos +
                '}';
    }
}
