/*
 * A builder that inflates a map-route layout into an ExitDialog with the R.style.Dialog theme and
 * wires two text views to listeners supplied by the caller. The listeners must be set on the
 * Builder before create(), because create reads them only once. A listener left null leaves its
 * text view without a click handler. MapGpsDialog itself only passes its context to Dialog.
 */
package com.widget.miaotu.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * 封装后的对话框
 * 
 */
public class MapGpsDialog extends Dialog {

	public MapGpsDialog(Context context) {
		super(context);
	}

	/**
	 * 地图路线选择对话框构造器
	 */
	public static class Builder {
		private Context context;
		/**
		 * Both stay null until their setters run, and create checks each one separately.
		 */
		private DialogInterface.OnClickListener baiduClickListener, gaodeClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 点击百度地图路线
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setBaiduClickListener(DialogInterface.OnClickListener listener) {
			this.baiduClickListener = listener;
			return this;
		}

		/**
		 * 点击高德地图路线
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setGaodeClickListener(DialogInterface.OnClickListener listener) {
			this.gaodeClickListener = listener;
			return this;
		}

		public ExitDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载自定义的样式
			final ExitDialog dialog = new ExitDialog(context, R.style.Dialog);
			// Inflated with a null parent, so the layout's own root params are dropped; the params
			// passed next make it full width and as tall as its content.
			View layout = inflater.inflate(R.layout.dialog_map_route, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView baiduRouteTextView = (TextView) layout.findViewById(R.id.tv_map_route_baidu);
			if (baiduClickListener != null) {
				baiduRouteTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first route reports BUTTON_POSITIVE and the second BUTTON_NEGATIVE,
						// so one listener shared by both can tell them apart by the which
						// argument.
						baiduClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			TextView gaodeRouteTextView = (TextView) layout.findViewById(R.id.tv_map_route_gaode);
			if (gaodeClickListener != null) {
				gaodeRouteTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gaodeClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
