/*
 * Shows a confirm dialog for posting a recruitment and reports the submit tap to an
 * OnRecruitPostLinstener. A single shared instance builds a new AlertDialog on every show(). It
 * keeps the current dialog, its buttons, the listener and the context until that dialog is
 * dismissed. close() dismisses whatever dialog is open.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.OnRecruitPostLinstener;

public class RecruitPostDialog implements View.OnClickListener {
	private AlertDialog dialog;
	private Button submitButton;
	private Button cancelButton;
	private OnRecruitPostLinstener listener;
	private Context context;
	private static RecruitPostDialog instance;

	public static RecruitPostDialog getInstance() {
		if (instance == null)
			instance = new RecruitPostDialog();
		return instance;
	}

	public void show(Context context,OnRecruitPostLinstener listener) {
		
		this.context = context;
		this.listener = listener;
		dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
		final AlertDialog shown = dialog;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Clears state only if no newer show() has replaced the dialog, so dismissing an
				// older dialog cannot wipe the current one.
				if (dialog == shown) {
					dialog = null;
					submitButton = null;
					cancelButton = null;
					RecruitPostDialog.this.listener = null;
					RecruitPostDialog.this.context = null;
				}
			}
		});
		View parentView = View.inflate(context, R.layout.dialog_recruit_post,null);
		submitButton = (Button) parentView.findViewById(R.id.btn_dialog_sumbit);
		cancelButton = (Button) parentView.findViewById(R.id.btn_dialog_cancle);
		
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		dialog.show();
		// The layout is set after show(), since the AlertDialog installs its own content when it
		// is first shown.
		dialog.getWindow().setContentView(parentView);
		dialog.setCanceledOnTouchOutside(true);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_dialog_cancle:
			dialog.dismiss();
			break;
		case R.id.btn_dialog_sumbit:
			// The listener is called before dismissing, because the dismiss handler clears it.
			listener.onRecruitPostClick();
			dialog.dismiss();
		default:
			break;
		}
		
	}
	
	public void close()
	{
		// After a dismiss the field is null, so close() then does nothing.
		if (dialog != null)
			dialog.dismiss();
	}
}
