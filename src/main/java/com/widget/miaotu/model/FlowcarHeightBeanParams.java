/*
 * A Serializable holder for two values, carType_id and carHeight_name, each stored and returned
 * unchanged by its accessors. Until set they read 0 and null.
 */
package com.widget.miaotu.model;

import java.io.Serializable;

public class FlowcarHeightBeanParams implements Serializable {

    /**
     * carHeight_id : 1
     * carHeight_name : 高2．8米以内
     * carType_id : 1
     */

    private int carType_id;
    private String carHeight_name;

    public int getCarType_id() {
        return carType_id;
    }

    public void setCarType_id(int carType_id) {
        this.carType_id = carType_id;
    }

    public String getCarHeight_name() {
        return carHeight_name;
    }

    public void setCarHeight_name(String carHeight_name) {
        this.carHeight_name = carHeight_name;
    }
}
