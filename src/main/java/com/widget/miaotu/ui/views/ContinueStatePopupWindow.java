/*
 * Shows a full-screen popup at the bottom of the given view, welcoming the user and showing their
 * continuous-day count, with a button that leads to the task screen. The content view is inflated
 * once, on the first call to show, and reused on later calls. Clicking either the button or the
 * sign layout closes the popup; only the button may then open MyTaskActivity.
 */
package com.widget.miaotu.ui.views;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.MyTaskActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class ContinueStatePopupWindow extends PopupWindow implements View.OnClickListener{
	View contentView;
	BaseActivity activity;
	TextView titleView,continueDaysView;
	Button completeTaskButton;
	private LinearLayout signLayout;

	/**
	 * Sizing is applied here, so the window fills the screen before any content exists.
	 */
	public ContinueStatePopupWindow(BaseActivity activity) {
		this.activity = activity;
		initSize();
	}
	//初始化大小
	public void initSize(){
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
	}

	/**
	 * Builds the content lazily: the views are looked up, the title and day count are filled in
	 * and listeners are set only while contentView is null. After that, each call only re-shows
	 * the window.
	 */
	public void show(View v,int continueDays){
		if (null == contentView){
			 contentView =  LayoutInflater.from(activity).inflate(R.layout.act_continue_state, null);
			 signLayout = (LinearLayout) contentView.findViewById(R.id.ll_sign_layou);
			 titleView = (TextView) contentView.findViewById(R.id.tv_title);
				titleView.setText("欢迎使用"+ activity.getResources().getString(R.string.app_name));
			 continueDaysView = (TextView) contentView.findViewById(R.id.tv_continue_days);
			 completeTaskButton = (Button) contentView.findViewById(R.id.tv_complete_task);
			 continueDaysView.setText(String.valueOf(continueDays));
			 completeTaskButton.setOnClickListener(this);
			 signLayout.setOnClickListener(this);
			 setContentView(contentView);
			// Touches outside are not treated as a dismiss, and the window takes no focus, so it
			// closes only through its own click targets.
			setOutsideTouchable(false);
			setFocusable(false);

		}
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	
	@Override
	public void onClick(View v) {
		this.dismiss();
		int id = v.getId();
		// The task screen opens only when isCheckLogin returns true; otherwise the popup just
		// closes.
		if (id == R.id.tv_complete_task) {
			this.dismiss();
			if (activity.isCheckLogin()){
				activity.startActivityByClass(MyTaskActivity.class);
			}
		} else if (id == R.id.ll_sign_layou) {
			this.dismiss();
		}
	}
}
