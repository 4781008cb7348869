/*
 * Shows a crowd-funding confirmation dialog with submit and cancel buttons whose clicks come back
 * to this object. Cancel just closes it, while submit closes it and then calls the listener given
 * to show().
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.OnStartCrowdFundingListener;

/**
 * getInstance() returns the same object until show(), which releases it so that only the shown
 * dialog keeps its context, listener and dialog.
 */
public class CrowdFundingDialog implements OnClickListener {
	/**
	 * This is the only shared state; because show() nulls it, a later getInstance() builds a new
	 * object rather than reusing one whose dialog is on screen.
	 */
	private static CrowdFundingDialog instance = null;

	private Context context;
	private AlertDialog dialog;

	private Button submitButton;
	private Button cancelButton;

	private OnStartCrowdFundingListener listener;

	public static CrowdFundingDialog getInstance() {
		if (instance == null)
			instance = new CrowdFundingDialog();
		return instance;
	}

	public void show(Context context, OnStartCrowdFundingListener listener) {
		this.context = context;
		this.listener = listener;
		instance = null;
		// Each call builds a new AlertDialog in the ShareDialog style and inflates a fresh view,
		// so no views carry over between shows.
		dialog = new Builder(context, R.style.ShareDialog).create();
		View dialogView = View.inflate(context, R.layout.crowd_funding_dialog, null);

		dialog.show();
		// The content is set after show() because an AlertDialog installs its own layout when
		// first shown, which would otherwise replace this view.
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);

		submitButton = (Button) dialogView.findViewById(R.id.btn_corwd_funding_dialog_sumbit);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_corwd_funding_dialog_cancle);

		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void hide() {
		// Does nothing when show() was never called or the dialog is already closed.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_corwd_funding_dialog_cancle)
			dialog.dismiss();
		else if (id == R.id.btn_corwd_funding_dialog_sumbit) {
			dialog.dismiss();
			listener.StartCrowdFunding();
		}
	}
}
