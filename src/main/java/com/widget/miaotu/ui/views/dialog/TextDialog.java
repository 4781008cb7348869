/*
 * Dialog that shows a title and a message for two seconds and then closes itself. showText packs
 * both strings into a Bundle and posts a message to the handler; the handler shows the dialog,
 * which runs onCreate and binds the text views, fills them, and queues a dismiss message for 2000
 * ms later. Requests made while the dialog is already showing are dropped.
 */
package com.widget.miaotu.ui.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class TextDialog extends Dialog {
	
	// 内容
    private TextView contentView;
    
    // 标题
    private TextView titleView;
    
    
    private final int msgShow = 11;
    private final int msgDismiss = 22;
    BaseActivity activity;

	public TextDialog(BaseActivity context, int theme) {
		super(context, theme);
		this.activity = context;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_layout);

        contentView = (TextView)findViewById(R.id.tv_content);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgShow:
				// show() comes first so onCreate has bound the text views before they are filled;
				// the null checks cover views that were not found.
				show();
				Bundle data = (Bundle) msg.obj;
				if (titleView != null) {
					titleView.setText(data.getString("title"));
				}
				if (contentView != null) {
					contentView.setText(data.getString("content"));
				}
				handler.sendEmptyMessageDelayed(msgDismiss, 2000);
				break;
			case msgDismiss:
				// Skips dismissing when the activity is finishing, so the dialog is not closed
				// against a window that is being torn down.
				if (!activity.isFinishing()) {
					dismiss();
				}
				break;
			}
		};
	};
	
	public void showText(String title, String text){
		// While showing, the new title and text are discarded rather than queued.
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
