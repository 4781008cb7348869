package com.widget.miaotu.model;

/**
 * Identity key of a user, one entry of UserListModel.userIdentiKeyList.
 */
public class IdentityModel extends BaseModel {
    private int identity_key;

    public int getIdentity_key() {
        return identity_key;
    }

    public void setIdentity_key(int identity_key) {
        this.identity_key = identity_key;
    }
}
