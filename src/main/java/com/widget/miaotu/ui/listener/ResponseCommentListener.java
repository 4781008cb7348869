package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.User;

/**
 * Clicks on a row of my comments: the content (business id, comment type, user id) or the head.
 */
public interface ResponseCommentListener {
    public void clickContent(int position, int id, int type, int uid);

    public void clickHead(User user, int position);
}
