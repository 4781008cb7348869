package com.youzan.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Youzan shop SDK's user (not served): the app's user as the shop knows it.
 */
public class YouzanUser {
    private String userId;
    private String avatar;
    private int gender;
    private String nickName;
    private String telephone;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("avatar", avatar);
            json.put("gender", gender);
            json.put("nick_name", nickName);
            json.put("telephone", telephone);
            json.put("user_name", userName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
