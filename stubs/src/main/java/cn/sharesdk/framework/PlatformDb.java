package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's store of a platform's signed-in account (cn.sharesdk, not served). It
 * holds the user id, name and picture address that sign-in gave; no sign-in service issues a
 * token, gender or expiry here, so those stay empty.
 */
public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    void signIn(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    void clear() {
        userId = null;
        userName = null;
        userIcon = null;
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
        return userIcon;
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
