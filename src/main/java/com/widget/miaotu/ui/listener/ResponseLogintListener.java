/*
 * Login result callback: a T on success, otherwise an ErrorMdel.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

/**
 * Result of a login.
 */
public interface ResponseLogintListener<T> {
    public void onLoginSuccess(T t);

    public void onLoginFailure(ErrorMdel errorMdel);
}
