/*
 * Wraps one String, held in a capitalized field named Type, which can be replaced after
 * construction through the setter.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

public class PermissionEvent extends BaseModel {
    private String Type;

    public PermissionEvent(String type){
        this.Type = type;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

}
