package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.ActivityModel;

/**
 * Clicks on the buttons of an event row (ActivityListAdapter): cancel, collect, pay, share, sign up.
 */
public interface ActivityListClickListener {
    public void CancleOrder(int position, ActivityModel model);

    public void CollectData(int position, ActivityModel model);

    public void OrderPay(int position, ActivityModel model, boolean isPay);

    public void ShareData(int position, ActivityModel model);

    public void SignActivity(ActivityModel model);
}
