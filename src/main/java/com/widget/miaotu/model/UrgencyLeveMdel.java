/*
 * Bean extending BaseModel with one String field and its getter and setter; the field is null
 * until set.
 */
package com.widget.miaotu.model;

/**
 * Urgency level entry.
 */
public class UrgencyLeveMdel extends BaseModel {
    private String urgency_level_name;

    public String getUrgency_level_name() {
        return urgency_level_name;
    }

    public void setUrgency_level_name(String urgency_level_name) {
        this.urgency_level_name = urgency_level_name;
    }
}
