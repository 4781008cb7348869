/*
 * Shows a confirm dialog with a title and submit label given by the caller; submit opens
 * CloudJoinActivity and cancel just closes it. One shared instance is kept, and each show() builds
 * a fresh AlertDialog and fresh views. The dismiss listener drops those references, so after the
 * dialog closes the instance no longer holds the context.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.CloudJoinActivity;

public class ApplyCompanyConfirmDialog implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private Button submitButton,cancelButton;
    /**
     * Created on first use and kept afterwards; only the per-show references are cleared on
     * dismiss.
     */
    private static ApplyCompanyConfirmDialog instance;
    String title = "";
    private TextView titleText;
    String buttonText = "";
    public static ApplyCompanyConfirmDialog getInstance() {
        if (instance == null) {
            instance = new ApplyCompanyConfirmDialog();
        }
        return instance;
    }
    public void show(Context context, String title, String buttonText){
        this.context = context;
        this.title = title;
        this.buttonText = buttonText;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();

        View layout = View.inflate(context, R.layout.pop_apply_company, null);
        titleText = (TextView) layout.findViewById(R.id.tv_apply_company_title);
        submitButton = (Button) layout.findViewById(R.id.btn_apply_company_sumbit);
        cancelButton = (Button) layout.findViewById(R.id.btn_apply_company_cancle);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        dialog.show();
        // The content view is set after show(), because an AlertDialog installs its own layout
        // when first shown and would replace a view set earlier.
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only the dialog currently stored clears the fields, so an older dialog that
                // closes after a newer show() leaves the newer one's references in place.
                if (d == dialog) {
                    ApplyCompanyConfirmDialog.this.context = null;
                    dialog = null;
                    titleText = null;
                    submitButton = null;
                    cancelButton = null;
                }
            }
        });
        titleText.setText(title);
        submitButton.setText(this.buttonText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_apply_company_cancle:{
                dialog.dismiss();
            }
            break;
            case R.id.btn_apply_company_sumbit:{
                Intent intent = new Intent(context, CloudJoinActivity.class);
                // The stored context is still set here, because onDismiss only clears it after the
                // dialog closes.
                context.startActivity(intent);
                dialog.dismiss();
            }
            break;
        }
    }

}
