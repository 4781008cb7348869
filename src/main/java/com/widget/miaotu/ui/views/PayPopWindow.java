/*
 * A bottom popup for choosing a payment type. The constructor calls PayManager.initPaySdk and
 * inflates the popup; show stores the listener, dims the host window to 0.8 alpha and anchors the
 * popup at the bottom. A tap on one of the two option rows reports type 1 or 2 and dismisses, and
 * the dismiss listener restores full alpha. The context must be an Activity, because the window is
 * reached by casting it.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.pay.PayManager;

/***
 * 支付的PopWindow
 * 
 *
 */
public class PayPopWindow implements View.OnClickListener {
	private Context context;
	private PopupWindow popupWindow; 
	private WindowManager.LayoutParams windowParams;
	private PayTypeListener payTypeListener;// 付款的方式选择
	private TextView cancelText,zfbText,wxText;
	private LinearLayout wxLayout, zfbLayout;// 微信和支付宝的布局


	public interface PayTypeListener {
		public void onPayTypeSelected(int type);
	}

	public PayPopWindow(Context context) {
		this.context = context;
		PayManager.initPaySdk(context);
		initView();
	}
	
	// 初始化布局
	private void initView() {
		View view = View.inflate(context, R.layout.pay_pop_layout, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is needed for outside touches and back presses to dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow.setOutsideTouchable(true); 
		
		// The same attributes object is changed by show and by the dismiss listener.
		windowParams = ((Activity) context).getWindow().getAttributes();
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				windowParams.alpha = 1f;
				((Activity) context).getWindow().setAttributes(windowParams);
			}
		});
		
		cancelText = (TextView)view.findViewById(R.id.pay_cancel);
		zfbText = (TextView)view.findViewById(R.id.pay_zfb);
		wxText = (TextView)view.findViewById(R.id.pay_wx);
		wxLayout = (LinearLayout)view.findViewById(R.id.ll_pay_wx);
		zfbLayout = (LinearLayout)view.findViewById(R.id.ll_pay_zfb);
		
		cancelText.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		zfbLayout.setOnClickListener(this);
	}
	
	// 显示方法
	public void show(PayTypeListener payTypeListener) {
		this.payTypeListener = payTypeListener;
			windowParams.alpha = 0.8f;
		((Activity) context).getWindow().setAttributes(windowParams); 
		popupWindow.showAtLocation(((Activity) context).getWindow()
				.getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pay_cancel) {
			dismiss();
		} else if (id == R.id.ll_pay_wx) {
			if (payTypeListener != null) {
				// Type 1 stands for the ll_pay_wx row.
				payTypeListener.onPayTypeSelected(1);
			}
			dismiss();
		} else if (id == R.id.ll_pay_zfb) {
			if (payTypeListener != null) {
				// Type 2 stands for the ll_pay_zfb row.
				payTypeListener.onPayTypeSelected(2);
			}
			dismiss();
		}
	}



}
