/*
 * Holds one credit-history row as three strings with plain accessors; creditNumber and creditTime
 * are kept as text, so sorting or summing them needs parsing by the caller, and unset fields read
 * as null.
 */
package com.widget.miaotu.model;

/**
 * One row of a user's credit history.
 */
public class CreditDetailsModel extends BaseModel {

    private String creditName;
    private String creditNumber;
    private String creditTime;

    public String getCreditName() {
        return creditName;
    }

    public void setCreditName(String creditName) {
        this.creditName = creditName;
    }

    public String getCreditNumber() {
        return creditNumber;
    }

    public void setCreditNumber(String creditNumber) {
        this.creditNumber = creditNumber;
    }

    public String getCreditTime() {
        return creditTime;
    }

    public void setCreditTime(String creditTime) {
        this.creditTime = creditTime;
    }
}
