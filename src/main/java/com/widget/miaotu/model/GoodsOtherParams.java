/*
 * Carries four optional order settings as strings, each read and written unchanged by its
 * accessors. All four stay null until set, so a caller has to tell an unset option from an empty
 * string itself; driverNumber is text as well, so counting drivers means parsing it.
 */
package com.widget.miaotu.model;

/**
 * The further options of a goods order: section, driver number, pattern and payment type.
 */
public class GoodsOtherParams extends BaseModel {

    private String section;
    private String driverNumber;
    private String pattern;
    private String paymentType;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getDriverNumber() {
        return driverNumber;
    }

    public void setDriverNumber(String driverNumber) {
        this.driverNumber = driverNumber;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
