package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

/**
 * Result of a request whose content is one T.
 */
public interface ResponseObjectListener<T> {
    public void onSuccess(T t);

    public void onFailure(ErrorMdel errorMdel);
}
