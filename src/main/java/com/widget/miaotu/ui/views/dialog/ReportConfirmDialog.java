/*
 * Shows a title-less dialog from the report-confirmation layout; its button or a touch outside
 * closes it.
 */
package com.widget.miaotu.ui.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;

import com.miaotu.workframe.R;

/**
 * Tells that a report was sent; its button closes it.
 */
public class ReportConfirmDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity());
		// Must come before setContentView; Android refuses window features once content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_report_confirm);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.bt_report_confirm_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses through the fragment, removing the fragment too.
				dismiss();
			}
		});
		return dialog;
	}
}
