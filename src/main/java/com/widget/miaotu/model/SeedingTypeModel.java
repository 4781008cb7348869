/*
 * Holds one parent entry with an id, name, image, a check flag and a list of
 * SeedingTypeChildrenModel children, all exposed through direct accessors. The list is stored and
 * returned by reference, so the caller and this model share it, and it is null until setList is
 * called.
 */
package com.widget.miaotu.model;

import java.util.List;

public class SeedingTypeModel extends BaseModel {
    //    苗圃种类列表第一级
    private int parent_id;
    private String parent_nursery_name;
    private String parent_nursery_image;
    /**
     * This flag is separate from each child's isCheck. Setting it does not change the children.
     */
    private boolean isCheck;
    /**
     * getList hands back the same list object, so edits through it change this model. Code that
     * iterates it must handle null.
     */
    private List<SeedingTypeChildrenModel> list;
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
    public int getParent_id() {
        return parent_id;
    }
    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
    public String getParent_nursery_name() {
        return parent_nursery_name;
    }

    public void setParent_nursery_name(String parent_nursery_name) {
        this.parent_nursery_name = parent_nursery_name;
    }

    public String getParent_nursery_image() {
        return parent_nursery_image;
    }

    public void setParent_nursery_image(String parent_nursery_image) {
        this.parent_nursery_image = parent_nursery_image;
    }


    public List<SeedingTypeChildrenModel> getList() {
        return list;
    }

    public void setList(List<SeedingTypeChildrenModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, which calls each child's toString and
        // gives a nested dump, or prints null when unset.
        return "SeedingTypeModel{" +
                "parent_id=" + parent_id +
                ", parent_nursery_name='" + parent_nursery_name + '\'' +
                ", parent_nursery_image='" + parent_nursery_image + '\'' +
                ", list=" + list +
                ", isCheck=" + isCheck +
                '}';
    }
}
