/*
 * Shows a dialog whose positive button opens this app's page in the system settings. That page is
 * started with the request code, so the result returns to the given activity's onActivityResult.
 * The nested Builder gathers the options, and the private constructor copies them into final
 * fields, so a built dialog never changes. Each show() call builds a new AlertDialog from those
 * fields.
 */
package com.widget.miaotu.ui.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 类描述：权限被拒绝后引导用户去系统设置中打开权限的对话框。确定按钮打开本应用的系统设置页，
 * 用 requestCode 启动，回到应用时由 onActivityResult 收到。
 */
public class AppSettingsDialog {

    private final Activity activity;
    private final String rationale;
    private final String title;
    private final String positiveButton;
    private final String negativeButton;
    private final DialogInterface.OnClickListener negativeListener;
    /**
     * Passed to startActivityForResult; it stays 0 when the builder never sets it.
     */
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        this.activity = builder.activity;
        this.rationale = builder.rationale;
        this.title = builder.title;
        this.positiveButton = builder.positiveButton;
        this.negativeButton = builder.negativeButton;
        this.negativeListener = builder.negativeListener;
        this.requestCode = builder.requestCode;
    }

    public void show() {
        // setCancelable(false) means back and outside taps don't close the dialog, so only its
        // buttons do.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI carrying this app's package name opens the details
                        // screen for this app alone.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                });
        // With no negative text no cancel button is added; a null listener still lets that button
        // close the dialog.
        if (negativeButton != null) {
            dialog.setNegativeButton(negativeButton, negativeListener);
        }
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        private int requestCode;

        /**
         * activity and rationale are required; the other options stay null or 0 until their
         * setters run.
         */
        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
