package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.miaotu.workframe.R;

/**
 * An instance is created lazily and released by show(), so the dialog alone keeps it and its
 * activity. Each show() makes a new dialog, and the button only dismisses the latest one.
 */
public class BandCompanyDialog implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private Button postButton;
    private static BandCompanyDialog instance;

    public static BandCompanyDialog getInstance() {
        if (instance == null) {
            instance = new BandCompanyDialog();
        }
        return instance;
    }
    public void show(Context context){
        this.context = context;
        instance = null;
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();

        View layout = View.inflate(context, R.layout.pop_band_company, null);
        postButton = (Button) layout.findViewById(R.id.bt_pop_band_company_post);
        postButton.setOnClickListener(this);

        // The custom layout is set after show() so it replaces the AlertDialog's default content.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.bt_pop_band_company_post:{
            dialog.dismiss();
        }
        break;
    }
    }
}
