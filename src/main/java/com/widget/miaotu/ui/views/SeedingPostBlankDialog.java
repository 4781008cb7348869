/*
 * Shows a dialog over a BaseActivity with a title, a tappable phone line and a cancel button.
 * getInstance() returns a shared object. show() builds a new AlertDialog, sets its content after
 * showing it and recolours one character of the title. onClick either opens the phone screen
 * through the activity or dismisses the dialog.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class SeedingPostBlankDialog implements View.OnClickListener {
	private Button cancelButton;
	private TextView titleView;
	private TextView phoneView;
	private AlertDialog dialog;
	private BaseActivity activity;
	private static SeedingPostBlankDialog instance;

	public static SeedingPostBlankDialog getInstance() {
		if (instance == null)
			instance = new SeedingPostBlankDialog();
		return instance;
	}

	public void show(BaseActivity activity) {
		this.activity = activity;
		instance = null;

		dialog = new AlertDialog.Builder(activity, R.style.ShareDialog)
				.create();
		View parentView = View
				.inflate(activity, R.layout.pop_seeding_post_blank, null);
		titleView = (TextView) parentView.findViewById(R.id.tv_seeding_post_blank_title);
		phoneView = (TextView) parentView.findViewById(R.id.tv_seeding_post_blank_phone);
		cancelButton = (Button) parentView.findViewById(R.id.btn_seeding_post_blank_cancle);

		cancelButton.setOnClickListener(this);
		phoneView.setOnClickListener(this);

		dialog.show();
		// Set after show(), since the AlertDialog installs its own content when it is first shown.
		dialog.getWindow().setContentView(parentView);
		dialog.setCanceledOnTouchOutside(true);
		
		// 添加变色text
		Spannable spannable=new SpannableString(titleView.getText());
        // Colours only the character at index 5 (span 5 to 6, end exclusive). The title text must
        // be at least 6 characters long, or setSpan throws.
        spannable.setSpan(
    			new ForegroundColorSpan( Color.parseColor("#E37C71")), 
    			5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_seeding_post_blank_phone:
			// Opens the activity's phone view with this number; the dialog stays open.
			activity.openPhoneView("4000000000");
			break;
		case R.id.btn_seeding_post_blank_cancle:
			dialog.dismiss();
		default:
			break;
		}

	}
}
