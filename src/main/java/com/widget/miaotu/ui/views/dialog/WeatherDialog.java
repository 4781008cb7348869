/*
 * Dialog that shows a weather title and message until it is closed. showText packs both strings
 * into a Bundle and posts a message to the handler, which shows the dialog so onCreate binds the
 * text views, then fills them. Unlike the self-closing variant, no dismiss message is queued after
 * showing.
 */
package com.widget.miaotu.ui.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class WeatherDialog extends Dialog{
	
	/**
	 * Both are null until the first show() runs onCreate.
	 */
	private TextView contentView,titleView;
	private final int msgShow = 11;
	private final int msgDismiss = 22;
	BaseActivity activity;

	public WeatherDialog(BaseActivity context, int theme) {
		super(context, theme);
		this.activity = context;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weather_layout);
        contentView = (TextView)findViewById(R.id.tv_weather_dialog_content);
        titleView = (TextView)findViewById(R.id.tv_weather_dialog_title);
    }
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgShow:
				// Showing before setting text ensures onCreate has bound the views; the null
				// checks cover views not found in the layout.
				show();
				Bundle data = (Bundle) msg.obj;
				if (titleView != null) {
					titleView.setText(data.getString("title"));
				}
				if (contentView != null) {
					contentView.setText(data.getString("content"));
				}
				break;
			case msgDismiss:
				// Dismissal is skipped while the owning activity is finishing.
				if (!activity.isFinishing()) {
					dismiss();
				}
				break;
			}
		};
	};
	
	public void showText(String title, String text){
		// Calls made while already showing are dropped, not queued.
		if (!isShowing()) {
			Message msg = new Message();
			msg.what = msgShow;
			Bundle data = new Bundle();
			data.putString("title", title);
			data.putString("content", text);
			msg.obj = data;
			handler.sendMessage(msg);
		}
		
	}
	
}
