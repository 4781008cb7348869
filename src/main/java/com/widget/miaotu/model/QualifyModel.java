/*
 * Holds the name of one company qualification, stored and returned as given; it reads null until
 * set.
 */
package com.widget.miaotu.model;

/**
 * A company qualification.
 */
public class QualifyModel extends BaseModel {
    private String quali_name;

    public String getQuali_name() {
        return quali_name;
    }

    public void setQuali_name(String quali_name) {
        this.quali_name = quali_name;
    }
}
