package com.widget.miaotu.ui.listener;

/**
 * A click on the banner page at position.
 */
public interface BannerOnItemListener {
    public void OnItemClick(int position);
}
