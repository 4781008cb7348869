/*
 * Holds one SMS verification request: the phone, the entered code and two kinds of type.
 */
package com.widget.miaotu.model;

/**
 * SMS verification request: phone, code and which kind of code it is.
 */
public class CodeMdel extends BaseModel {

    private String phone;
    /**
     * code is a String, so a code with leading zeros such as "0123" keeps them.
     */
    private String code;
    /**
     * validateType and smsType are bare ints with no constants in this class. Both read 0 until
     * set, so a caller sets each explicitly.
     */
    private int validateType;
    private int smsType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getValidateType() {
        return validateType;
    }

    public void setValidateType(int validateType) {
        this.validateType = validateType;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }
}
