/*
 * A plain mutable entry of the kind that SeedingTypeModel keeps in its list, with an id, name,
 * image and units values plus a check flag, each read and written directly with no validation.
 */
package com.widget.miaotu.model;

public class SeedingTypeChildrenModel extends BaseModel{
    //    苗圃种类列表第二级
    private int nursery_type_id;
    private String nursery_type_name;
    private String nursery_image;
    private String units;
    /**
     * Defaults to false and is read through isCheck() and written through setCheck(boolean).
     * Nothing here links it to the parent's flag.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getNursery_type_id() {
        return nursery_type_id;
    }

    public void setNursery_type_id(int nursery_type_id) {
        this.nursery_type_id = nursery_type_id;
    }

    public String getNursery_type_name() {
        return nursery_type_name;
    }

    public void setNursery_type_name(String nursery_type_name) {
        this.nursery_type_name = nursery_type_name;
    }

    public String getNursery_image() {
        return nursery_image;
    }

    public void setNursery_image(String nursery_image) {
        this.nursery_image = nursery_image;
    }

    @Override
    public String toString() {
        // Prints all five fields. String values are single-quoted, so a missing name shows as
        // 'null'.
        return "SeedingTypeChildrenModel{" +
                "nursery_type_id=" + nursery_type_id +
                ", nursery_type_name='" + nursery_type_name + '\'' +
                ", nursery_image='" + nursery_image + '\'' +
                ", units='" + units + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
