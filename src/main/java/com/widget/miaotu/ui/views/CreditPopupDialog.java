package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.CreditExchangeBuyListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * The dialogs of the credit exchange, one shared instance. type 0 asks to confirm an exchange
 * (confirming reports BuyData code 1, the exchange), type 1 tells it succeeded (code 2, the
 * exchange record), type 3 tells the credit is too low (code 4, the tasks that earn more).
 * message, when given, replaces the default text.
 */
public class CreditPopupDialog {

	private static CreditPopupDialog instance;
	private AlertDialog dialog;

	public static CreditPopupDialog getInstance() {
		if (instance == null) {
			instance = new CreditPopupDialog();
		}
		return instance;
	}

	public void show(Context context, final CreditExchangeBuyListener listener, String message, int type) {
		String title;
		String text;
		String cancelText;
		String sureText;
		final int code;
		if (type == 0) {
			title = "确认抢购";
			text = "确定使用信用额度抢购该推荐券？";
			cancelText = "取消";
			sureText = "立即抢购";
			code = 1;
		} else if (type == 1) {
			title = "抢购成功";
			text = "推荐券已放入您的兑换记录";
			cancelText = "知道了";
			sureText = "查看兑换记录";
			code = 2;
		} else {
			title = "信用额度不足";
			text = "完成任务可以赚取更多信用额度";
			cancelText = "取消";
			sureText = "赚取更多";
			code = 4;
		}
		if (ValidateHelper.isNotEmptyString(message)) {
			text = message;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new AlertDialog.Builder(context).create();
		// The shared instance lets go of the dialog, and so of the activity, once it is closed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (dialog == d) {
					dialog = null;
				}
			}
		});
		View layout = View.inflate(context, R.layout.dialog_credit, null);
		((TextView) layout.findViewById(R.id.tv_credit_dialog_title)).setText(title);
		((TextView) layout.findViewById(R.id.tv_credit_dialog_message)).setText(text);
		Button cancelButton = (Button) layout.findViewById(R.id.bt_credit_dialog_cancel);
		Button sureButton = (Button) layout.findViewById(R.id.bt_credit_dialog_sure);
		cancelButton.setText(cancelText);
		sureButton.setText(sureText);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The last argument is no coupon type, so the screen's company-cloud check is
				// not run again.
				listener.BuyData(code, 0, null, 0);
			}
		});
		dialog.setView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
