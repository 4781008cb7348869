package com.widget.miaotu.ui.listener;

/**
 * The confirm button of RecruitPostDialog.
 */
public interface OnRecruitPostLinstener {
    public void onRecruitPostClick();
}
