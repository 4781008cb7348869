package com.widget.miaotu.ui.listener;

/**
 * The entry picked in JobRecruitPopup and its index.
 */
public interface OnJobRecruitLinstener {
    public void onSelectStr(String str, int index);
}
