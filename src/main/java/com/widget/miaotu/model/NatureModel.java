/*
 * Pairs an id with its display name for one company nature choice, stored and returned as given;
 * the id reads 0 and the name null until set.
 */
package com.widget.miaotu.model;

/**
 * Company nature dictionary entry.
 */
public class NatureModel extends BaseModel {
    private int nature_id;
    private String nature_name;

    public int getNature_id() {
        return nature_id;
    }

    public void setNature_id(int nature_id) {
        this.nature_id = nature_id;
    }

    public String getNature_name() {
        return nature_name;
    }

    public void setNature_name(String nature_name) {
        this.nature_name = nature_name;
    }
}
