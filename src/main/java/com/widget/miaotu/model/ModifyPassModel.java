/*
 * Holds the values of a password reset or phone binding call, namely the user, phone, code and new
 * password, each stored and returned as given with no check.
 */
package com.widget.miaotu.model;

/**
 * Request body for password reset and phone binding.
 */
public class ModifyPassModel extends BaseModel {
    /**
     * user_id is the only primitive field and reads 0 when unset; the four String fields read null
     * until set.
     */
    private int user_id;
    private String user_name;
    private String phone;
    private String code;
    private String password;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
