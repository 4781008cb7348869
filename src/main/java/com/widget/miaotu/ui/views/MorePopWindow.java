package com.widget.miaotu.ui.views;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;

/**
 * The publish menu of the home screen's centre button: a supply (result 180), a purchase (190)
 * or a topic (191). Each needs a signed-in user with a bound phone; without a phone the binding
 * popup opens first and starts the same screen once the phone is bound.
 */
public class MorePopWindow extends PopupWindow implements View.OnClickListener {

	private static final int MODE_SUPPLY = 1;
	private static final int MODE_TOPIC = 2;
	private static final int MODE_BUY = 3;

	private BaseActivity activity;
	private View anchor;

	public MorePopWindow(BaseActivity activity) {
		this.activity = activity;
	}

	public void init() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_more_publish, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
		setFocusable(true);
		view.findViewById(R.id.tv_more_publish_supply).setOnClickListener(this);
		view.findViewById(R.id.tv_more_publish_buy).setOnClickListener(this);
		view.findViewById(R.id.tv_more_publish_topic).setOnClickListener(this);
		view.findViewById(R.id.tv_more_publish_close).setOnClickListener(this);
	}

	/**
	 * Shows the menu at the bottom of the window, bottomOffset pixels up from the edge.
	 */
	public void show(View view, int bottomOffset) {
		anchor = view;
		showAtLocation(view, Gravity.BOTTOM, 0, bottomOffset);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		dismiss();
		if (id == R.id.tv_more_publish_supply) {
			publish(MODE_SUPPLY, PostProviderActivity.class, 180);
		} else if (id == R.id.tv_more_publish_buy) {
			publish(MODE_BUY, PostBuyActivity.class, 190);
		} else if (id == R.id.tv_more_publish_topic) {
			publish(MODE_TOPIC, PostTopicActivity.class, 191);
		}
	}

	private void publish(int mode, Class<?> screen, int requestCode) {
		if (!activity.isCheckLogin()) {
			return;
		}
		if (activity.isCheckHasPhone(anchor, UserCtl.getInstance().getMoblie(), mode)) {
			Intent intent = new Intent(activity, screen);
			intent.putExtra("edit", false);
			// the posted screen's result then names it, and home switches to its tab
			intent.putExtra("isHomeActivity", true);
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
