package com.widget.miaotu.model;

/**
 * Reply of the comment endpoints: the stored comment.
 */
public class PostComment extends BaseModel {
    private CommentModel commentInfo;

    public CommentModel getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentModel commentInfo) {
        this.commentInfo = commentInfo;
    }
}
