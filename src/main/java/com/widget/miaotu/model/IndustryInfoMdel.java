/*
 * Pairs an int id with a name string through plain accessors; an unset id reads 0 and an unset
 * name reads null.
 */
package com.widget.miaotu.model;

/**
 * Industry dictionary entry.
 */
public class IndustryInfoMdel extends BaseModel {
    private int i_type_id;
    private String i_name;

    public int getI_type_id() {
        return i_type_id;
    }

    public void setI_type_id(int i_type_id) {
        this.i_type_id = i_type_id;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }
}
