package com.widget.miaotu.model;

import java.io.Serializable;

/**
 * Base of the app's beans: Serializable, so a model can be put into an Intent or a Bundle, and
 * holding the id that several models share.
 */
public class BaseModel implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
