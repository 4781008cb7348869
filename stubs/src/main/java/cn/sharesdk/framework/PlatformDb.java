package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's store of a platform's signed-in account (cn.sharesdk, not served). It
 * holds the user id and name that sign-in gave; no sign-in service issues a token, icon, gender
 * or expiry here, so those stay empty.
 */
public class PlatformDb {
    private String userId;
    private String userName;

    void signIn(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    void clear() {
        userId = null;
        userName = null;
    }

    public String getToken() {
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }

    public long getExpiresIn() {
        return 0;
    }

    @Override
    public String toString() {
        return "PlatformDb{userId=" + userId + ", userName=" + userName + "}";
    }
}
