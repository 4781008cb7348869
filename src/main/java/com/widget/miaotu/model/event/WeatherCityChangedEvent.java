/*
 * Carries an int type together with a list of city id strings. Both are set in the constructor and
 * can be replaced through setters.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

import java.util.ArrayList;

/**
 * 天气城市更换广播事件
 */
public class WeatherCityChangedEvent extends BaseModel {
    private int type;
    private ArrayList<String> weathercityIds;

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list are
     * visible through getWeathercityIds; a null list is stored as null.
     */
    public WeatherCityChangedEvent(int type, ArrayList<String> weathercityIds){
        this.type = type;
        this.weathercityIds = weathercityIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<String> getWeathercityIds() {
        return weathercityIds;
    }

    public void setWeathercityIds(ArrayList<String> weathercityIds) {
        this.weathercityIds = weathercityIds;
    }
}
