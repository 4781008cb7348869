package com.widget.miaotu.ui.listener;

/**
 * A click on the industry tab at index.
 */
public interface IndustyOnItemListener {
    public void OnIndustyItemClick(int index);
}
