package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

import java.util.ArrayList;

/**
 * Result of a request whose content is a list of T.
 */
public interface ResponseArrayListener<T> {
    public void onSuccess(ArrayList<T> list);

    public void onFailure(ErrorMdel errorMdel);
}
