package com.widget.miaotu.ui.listener;

/**
 * Text handed back from an input popup or dialog: a type or key with its content, or two strings
 * with a number.
 */
public interface ResponseProvideListener {
    public void onEditData(String type, String content);

    public void onTextPostJjcd(String type, String content, int position);
}
