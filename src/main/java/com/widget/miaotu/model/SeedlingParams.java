package com.widget.miaotu.model;

/**
 * Request body for a nursery detail.
 */
public class SeedlingParams extends BaseModel {
    private int nursery_id;

    public int getNursery_id() {
        return nursery_id;
    }

    public void setNursery_id(int nursery_id) {
        this.nursery_id = nursery_id;
    }
}
