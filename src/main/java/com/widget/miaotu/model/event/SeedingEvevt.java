/*
 * Carries a delete flag, an integer index and a MiaomuModel, following the same shape as JobEvent.
 * Unlike JobEvent, each value can also be changed after construction through a setter.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.MiaomuModel;

public class SeedingEvevt extends BaseModel{

    /**
     * The false default never survives, since the single constructor always assigns the passed
     * flag.
     */
    private boolean isDelete = false;
    private int seeding_index;
    private MiaomuModel miaomuModel;

    public SeedingEvevt(boolean isDelete, int seeding_index, MiaomuModel miaomuModel){
        this.isDelete = isDelete;
        this.seeding_index=seeding_index;
        this.miaomuModel=miaomuModel;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * The parameter is named delete while the field is isDelete, so this assignment needs no this
     * prefix.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getSeeding_index() {
        return seeding_index;
    }

    public void setSeeding_index(int seeding_index) {
        this.seeding_index = seeding_index;
    }

    public MiaomuModel getMiaomuModel() {
        return miaomuModel;
    }

    public void setMiaomuModel(MiaomuModel miaomuModel) {
        this.miaomuModel = miaomuModel;
    }
}
