package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

/**
 * Carries the point state of a push message and the kind of point it is for.
 */
public class PointEvent extends BaseModel {

    public enum PointType {
        gardencloud
    }

    private String state;
    private PointType pointType;

    public PointEvent(String state, PointType pointType) {
        this.state = state;
        this.pointType = pointType;
    }

    public String getState() {
        return state;
    }
}
