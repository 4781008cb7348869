/*
 * Loading dialog that shows an animated GIF spinner and an optional message, using a theme the
 * caller supplies.
 */
package com.widget.miaotu.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;

public class LoadingDialog extends Dialog {

	
	TextView messageView;
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_loading);
		
		messageView = (TextView) findViewById(R.id.tv_loading_text);
		
		ImageView progressBar = (ImageView) findViewById(R.id.loading_progressbar);
		// Glide is bound to the application instance, so the GIF load does not follow the dialog's
		// lifecycle, and the decoded source is cached on disk.
		Glide.with(MiaoTuAppcation.getInstance()).load(R.drawable.gif_loading).asGif().placeholder(R.drawable.gif_loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progressBar);
	}

	public void setMessage(String message) {
		// messageView exists only after onCreate, so a call made before the dialog is first shown
		// changes nothing.
		if(message != null && messageView != null) {
			messageView.setText(message);
		}
	}
}
