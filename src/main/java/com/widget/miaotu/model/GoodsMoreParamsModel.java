/*
 * Describes one filter group: a type_name and the selected values as strings, read and set through
 * plain accessors and printed by toString.
 */
package com.widget.miaotu.model;

import java.util.List;

public class GoodsMoreParamsModel extends BaseModel {

    /**
     * type_name : 车辆类型_id
     * select_params : ["1","2","3"]
     */

    private String type_name;
    private List<String> select_params;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<String> getSelect_params() {
        return select_params;
    }

    /**
     * Stores the caller's list reference; the values stay strings even when they hold numeric ids.
     */
    public void setSelect_params(List<String> select_params) {
        this.select_params = select_params;
    }

    @Override
    public String toString() {
        return "GoodsMoreParamsModel{" +
                "type_name='" + type_name + '\'' +
                ", select_params=" + select_params +
                '}';
    }
}
