package com.widget.miaotu.ui.listener;

/**
 * The confirm button of CrowdFundingDialog.
 */
public interface OnStartCrowdFundingListener {
    public void StartCrowdFunding();
}
