package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * An instance is created lazily and released by show(), so the dialog alone keeps it and its
 * activity. Each show() builds a new AlertDialog, so onClick only dismisses the most recent one.
 */
public class ApplyCompanyDialog implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private Button postButton;
    private static ApplyCompanyDialog instance;
    private String companyName;
    private TextView titleText;
    public static ApplyCompanyDialog getInstance() {
        if (instance == null) {
            instance = new ApplyCompanyDialog();
        }
        return instance;
    }
    /**
     * companyName and titleText are stored, but nothing here writes them into the layout.
     */
    public void show(Context context, String companyName){
        this.context = context;
        this.companyName = companyName;
        instance = null;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();

        View layout = View.inflate(context, R.layout.apply_company_dialog, null);
        postButton = (Button) layout.findViewById(R.id.bt_apply_company_post);
        titleText = (TextView) layout.findViewById(R.id.tv_apply_company_dialog_title);
        postButton.setOnClickListener(this);

        // setContentView runs after show() so it replaces the layout AlertDialog installs when it
        // is first shown.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_apply_company_post:{
                dialog.dismiss();
            }
            break;
        }
    }
}
