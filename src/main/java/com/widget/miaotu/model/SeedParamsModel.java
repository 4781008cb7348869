/*
 * Bean extending BaseModel holding a key, a name, an int type, a value string and a list of
 * variety strings, each with a plain getter and setter.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A seedling parameter: key, name, input type, value and the offered varieties.
 */
public class SeedParamsModel extends BaseModel {
    private String key;
    private String name;
    private int type;
    private String vaule;
    /**
     * variety is null until set and the getter hands back the stored list, so callers null-check
     * before iterating, and edits to the returned list change this model.
     */
    private ArrayList<String> variety;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVaule() {
        return vaule;
    }

    public void setVaule(String vaule) {
        this.vaule = vaule;
    }

    public ArrayList<String> getVariety() {
        return variety;
    }

    public void setVariety(ArrayList<String> variety) {
        this.variety = variety;
    }
}
