/*
 * Carries a PositionSecondModel. The three-argument constructor also sets an int tag and a
 * PositionSearchModel. It has no setters, so whichever constructor is used decides the values for
 * good.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.PositionSecondModel;

public class PositionEvent extends BaseModel {
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int tag = 0;
    private PositionSecondModel positionSecondModel;
    private PositionSearchModel searchModel;

    public PositionEvent(int tag, PositionSecondModel positionSecondModel, PositionSearchModel searchModel){
        this.tag = tag;
        this.positionSecondModel = positionSecondModel;
        this.searchModel = searchModel;
    }

    /**
     * Leaves tag at 0 and searchModel null, so code reading getSearchModel from such an event must
     * allow for null.
     */
    public PositionEvent(PositionSecondModel positionSecondModel){
        this.positionSecondModel = positionSecondModel;
    }

    public PositionSearchModel getSearchModel() {
        return searchModel;
    }

    public int getTag() {
        return tag;
    }

    public PositionSecondModel getPositionSecondModel() {
        return positionSecondModel;
    }
}
