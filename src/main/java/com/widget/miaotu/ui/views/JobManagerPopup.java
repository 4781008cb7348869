/*
 * Shows a small drop-down under an anchor view that holds a job title and a manage entry. Tapping
 * the title closes it, and tapping manage opens MyJobIntensionActivity for a result, carrying the
 * JobPurpose given at construction. The constructor inflates and configures the popup once, so
 * show can be called again to update the title and position.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.ui.activity.MyJobIntensionActivity;
import com.widget.miaotu.ui.utils.MethordUtil;

public class JobManagerPopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private Context context;
    private TextView titleView;
    private TextView managerView;
    /**
     * A buffer reused on each show to hold the anchor's screen coordinates.
     */
    private int[] location = new int[2];

    private JobPurpose jobPurpose;

    public JobManagerPopup(Context context,JobPurpose jobPurpose) {
        this.context = context;
        this.jobPurpose=jobPurpose;
        inflater = LayoutInflater.from(this.context);
        initView();
    }

    private void initView() {
        View contentView = inflater.inflate(R.layout.job_manager_pop, null);
        // The width is fixed at 144dp so that show can center the popup using getWidth. The height
        // wraps the content.
        popupWindow = new PopupWindow(contentView, MethordUtil.dp2px(context,144), ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 设置悬浮窗动画
        popupWindow.setAnimationStyle(R.style.UpScalePopAnimation);

        titleView = (TextView) contentView.findViewById(R.id.tv_job_title);
        managerView = (TextView) contentView.findViewById(R.id.tv_job_manager);

        titleView.setOnClickListener(this);
        managerView.setOnClickListener(this);
    }

    public void show(View anchorView, String jobTitle) {
        anchorView.getLocationOnScreen(location);
        titleView.setText(jobTitle);
        // x centers the popup on the anchor: an anchor at x=300 with width 200, and a popup width
        // of 432, give 300+100-216=184. y places the popup's top 10dp above the anchor's bottom
        // edge, so the two overlap.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                location[0] + anchorView.getWidth() / 2 - popupWindow.getWidth() / 2,
                location[1] + anchorView.getHeight() - MethordUtil.dp2px(context,10));
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id == R.id.tv_job_title) {
            this.popupWindow.dismiss();
        } else if (id == R.id.tv_job_manager) {
            // The context must be an Activity for the cast below. The result returns under request
            // code 210, and the intent carries the jobpurpose object plus isJobList=true.
            Intent intent = new Intent(context, MyJobIntensionActivity.class);
            intent.putExtra("jobpurpose",jobPurpose);
            intent.putExtra("isJobList", true);
            ((Activity) context).startActivityForResult(intent, 210);
            this.popupWindow.dismiss();
        }
    }
}
