package com.widget.miaotu.ui.listener;

/**
 * The category, variety or unit picked in the seedling post popups; the implementer casts each.
 */
public interface ResponseObject0Listener {
    public void onSuccessGortegor(Object obj);

    public void onSuccessVariety(Object obj);

    public void onSuccessUnit(Object obj);
}
