package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ErrorMdel;

import java.util.Map;

/**
 * Result of a request whose content is one T plus the raw content as a map.
 */
public interface ResponseObject2Listener<T> {
    public void onSuccess(T t, Map<String, Object> map);

    public void onFailure(ErrorMdel errorMdel);
}
