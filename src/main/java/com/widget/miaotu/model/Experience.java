package com.widget.miaotu.model;

/**
 * A user's credits: earned behaviour value and the balance left to spend.
 */
public class Experience extends BaseModel {

    private int behavior_value;
    private int residual_value;

    public int getBehavior_value() {
        return behavior_value;
    }

    public void setBehavior_value(int behavior_value) {
        this.behavior_value = behavior_value;
    }

    public int getResidual_value() {
        return residual_value;
    }

    public void setResidual_value(int residual_value) {
        this.residual_value = residual_value;
    }
}
