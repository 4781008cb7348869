package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.User;

/**
 * Posted after a login, with the user that logged in.
 */
public class LoginEvent extends BaseModel {
    private User user;

    public LoginEvent(User user) {
        this.user = user;
    }
}
