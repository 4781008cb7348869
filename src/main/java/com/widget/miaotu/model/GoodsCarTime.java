/*
 * A Serializable pair of strings, carTime and carTimeSpan, each stored and returned unchanged.
 * toString prints both in single quotes, so a null shows as 'null'.
 */
package com.widget.miaotu.model;

import java.io.Serializable;

public class GoodsCarTime implements Serializable {

    private String carTime;
    private String carTimeSpan;

    public String getCarTime() {
        return carTime;
    }

    public void setCarTime(String carTime) {
        this.carTime = carTime;
    }

    /**
     * carTimeSpan is kept as text; nothing here parses it.
     */
    public String getCarTimeSpan() {
        return carTimeSpan;
    }

    public void setCarTimeSpan(String carTimeSpan) {
        this.carTimeSpan = carTimeSpan;
    }

    @Override
    public String toString() {
        return "GoodsCarTime{" +
                "carTime='" + carTime + '\'' +
                ", carTimeSpan='" + carTimeSpan + '\'' +
                '}';
    }
}
