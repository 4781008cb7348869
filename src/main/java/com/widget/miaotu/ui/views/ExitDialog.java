/*
 * Builds a Dialog from the dialog_exit layout. The Builder keeps a title, a message and each
 * button's text and listener; create makes an ExitDialog with the Dialog style and fills it
 * through build. build hides the title or message when null and a button when its text is null,
 * and wires each shown button through bindButton. Calls on the Builder after create don't change a
 * dialog already built.
 */
package com.widget.miaotu.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * The app's confirm dialog: a title, a message, a positive and an optional negative button.
 * A button with a listener leaves dismissing to it; one without closes the dialog.
 */
public class ExitDialog extends Dialog {

	public ExitDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		protected Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public ExitDialog create() {
			return build(new ExitDialog(context, R.style.Dialog));
		}

		/**
		 * Puts the title, message and buttons into dialog.
		 */
		protected <D extends Dialog> D build(final D dialog) {
			// Generic, so a subclass's builder can put the same content into a Dialog of another
			// class and get it back typed.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
			TextView titleView = (TextView) layout.findViewById(R.id.tv_exit_dialog_title);
			TextView messageView = (TextView) layout.findViewById(R.id.tv_exit_dialog_message);
			titleView.setText(title);
			// A null title or message takes no room; an empty string keeps its view shown.
			titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
			messageView.setText(message);
			messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
			bindButton(dialog, (Button) layout.findViewById(R.id.bt_exit_dialog_positive),
					positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.bt_exit_dialog_negative),
					negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void bindButton(final Dialog dialog, Button button, String text,
								final DialogInterface.OnClickListener listener, final int which) {
			// No text means no button, whatever listener was given.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener gets the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and
					// must close the dialog itself.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
