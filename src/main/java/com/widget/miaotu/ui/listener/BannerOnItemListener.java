package com.widget.miaotu.ui.listener;

/**
 * Told which page of a banner was tapped (its index in the banner's list).
 */
public interface BannerOnItemListener {
    public void OnItemClick(int position);
}
