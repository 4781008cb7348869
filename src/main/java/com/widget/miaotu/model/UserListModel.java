/*
 * Bean pairing a page of users with a map from user_id key to that user's identity entries; both
 * fields stay null until set.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * User list page with, per user_id, the user's identity keys.
 */
public class UserListModel extends BaseModel {
    private ArrayList<User> userList;
    /**
     * Looked up by user_id as a string key; Map.get gives null for a user with no entry.
     */
    private Map<String, ArrayList<IdentityModel>> userIdentiKeyList;

    public ArrayList<User> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<User> userList) {
        this.userList = userList;
    }

    public Map<String, ArrayList<IdentityModel>> getUserIdentiKeyList() {
        return userIdentiKeyList;
    }

    public void setUserIdentiKeyList(Map<String, ArrayList<IdentityModel>> userIdentiKeyList) {
        this.userIdentiKeyList = userIdentiKeyList;
    }
}
