package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

/**
 * Result of a request whose success carries no content.
 */
public interface ResponseListener {
    public void onSuccess();

    public void onFailure(ErrorMdel errorMdel);
}
