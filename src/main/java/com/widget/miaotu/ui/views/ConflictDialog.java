package com.widget.miaotu.ui.views;

import android.content.Context;

import com.miaotu.workframe.R;

/**
 * The dialog telling that the account signed in elsewhere. Unlike ExitDialog it can't be
 * cancelled: only its buttons close it.
 */
public class ConflictDialog extends ExitDialog {

	public ConflictDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends ExitDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public ConflictDialog create() {
			ConflictDialog dialog = build(new ConflictDialog(context, R.style.Dialog));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
