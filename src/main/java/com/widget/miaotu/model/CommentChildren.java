package com.widget.miaotu.model;

/**
 * The reply shown under a comment in the list of comments on my posts.
 */
public class CommentChildren extends BaseModel {

    private int user_id;
    private String nickname;
    private String comment;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
