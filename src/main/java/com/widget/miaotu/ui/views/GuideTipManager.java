/*
 * Shows one-time guide tip images next to anchor views on several screens, keyed by a class name.
 * show() builds a PopupWindow around the picture for that key and measures it. It then hands
 * positioning to a global-layout listener on the anchor, because the anchor's screen coordinates
 * are only valid after layout. When the listener fires, it checks a persisted flag through
 * SystemParams, shows the tip at a key-specific offset and writes the flag false, so each tip
 * appears once even after the app restarts. The shared singleton holds the measured size and a
 * coordinate buffer between these two steps.
 */
package com.widget.miaotu.ui.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.fragment.MySelfFragment;
import com.widget.miaotu.ui.fragment.SquareFragment;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;

public class GuideTipManager {
	private static GuideTipManager instance;
	private PopupWindow tipWindow;
	private Activity activity;
	/**
	 * getLocationOnScreen fills this with the anchor's x and y on screen.
	 */
	private int[] location = new int[2];// 初始化一个长度为 2 的空数组
	/**
	 * Set in show() and read later inside the layout listener, so they hold the size from the most
	 * recent show() call.
	 */
	private int tipWidth, tipHeight;// 提示窗口的宽和高

	public static GuideTipManager getInstance() {
		if (instance == null)
			instance = new GuideTipManager();

		return instance;
	}

	/**
	 * 显示指示提示弹窗，自动调到需要布局完成后进行
	 * 
	 * @param context
	 *            ，上下文环境
	 * @param anchor
	 *            ，锚点控件
	 * @param key
	 *            ，用户取默认值
	 */
	public void show(String key, Context context, View anchor) {
		// context must be an Activity, or this cast fails. A key that matches none of the four
		// screens leaves the image empty.
		activity = (Activity) context;
		ImageView tipImageView = new ImageView(activity);
		// 判断是哪个界面
		if (key.equals(HomeActivity.class.getName()))
			tipImageView.setImageResource(R.drawable.home_indrect_dialog);
		else if (key.equals(SquareFragment.class.getName()))
			tipImageView.setImageResource(R.drawable.square_indrect_dialog);
		else if (key.equals(MySelfFragment.class.getName()))
			tipImageView.setImageResource(R.drawable.myself_indrect_dialog);
		else if (key.equals(TopicListdActivity.class.getName()))
			tipImageView.setImageResource(R.drawable.topic_indrect_dialog);
		tipWindow = new PopupWindow(tipImageView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Measuring with an unspecified spec gives the image its natural size, which is needed to
		// place the tip before it is ever drawn.
		tipImageView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		tipWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// 话题评论时的指示框不能自动隐藏，因此设置成不能获取焦点
		if (key.equals(TopicListdActivity.class.getName())) {
			// The topic tip stays open on outside touches and closes only when the image itself is
			// tapped.
			tipWindow.setFocusable(false);
			tipWindow.setOutsideTouchable(false);
		}
		else{
			tipWindow.setFocusable(true);
			tipWindow.setOutsideTouchable(true);
		}

		tipWidth = tipImageView.getMeasuredWidth();
		tipHeight = tipImageView.getMeasuredHeight();

		// The click handler captures a local copy because the field is cleared at the end of
		// show().
		final PopupWindow tipWindow = this.tipWindow;
		tipImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipWindow.dismiss();
			}
		});

		// Must run before the fields are nulled, because positionAfterLayout copies tipWindow and
		// activity into locals that its listener keeps.
		positionAfterLayout(anchor, key);
		this.tipWindow = null;
		this.activity = null;
	}

	/**
	 * 布局完成后才能确定位置
	 * 
	 * @param anchor
	 * @param key
	 */
	private void positionAfterLayout(final View anchor, final String key) {
		final PopupWindow tipWindow = this.tipWindow;
		final Activity activity = this.activity;
		ViewTreeObserver viewTreeObserver = anchor.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(Build.VERSION_CODES.KITKAT)
					public void onGlobalLayout() {
						// The listener removes itself first so it runs only once. The removal
						// method was renamed at API 16, hence the version check.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							anchor.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						else
							anchor.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);

						// SystemParams returns true for a key never stored, so a tip shows until
						// its flag is written false after the first display. For the home tip,
						// with the anchor at x=100 and 200 wide and a tip 120 wide and 80 tall: x
						// = 100+100-60 = 140, and y = anchor top minus 80, so the tip's bottom
						// meets the anchor's top. The square tip drops down, shifted 80dp left and
						// 8dp up. The myself tip's top sits 1.5 anchor heights above the anchor's
						// top.
						if (shouldShow(key)) {
							// 获取控件在屏幕中的坐标
							anchor.getLocationOnScreen(location);
							// 判断显示哪一个界面
							if (key.equals(HomeActivity.class.getName()))
								// 在控件上方显示
								tipWindow.showAtLocation(
										anchor,
										Gravity.NO_GRAVITY,
										location[0] + anchor.getWidth() / 2
												- tipWidth / 2, location[1]
												- tipHeight);
							else if (key.equals(SquareFragment.class.getName()))
								tipWindow
										.showAsDropDown(
												anchor,
												-MethordUtil.dp2px(activity,
														80f),
												-MethordUtil.dp2px(activity,
														8f));
							else if (key.equals(MySelfFragment.class.getName()))
								// 在控件上方显示
								tipWindow.showAtLocation(anchor,
										Gravity.NO_GRAVITY, location[0]
												+ anchor.getWidth() / 2
												- tipWidth / 2, location[1]
												- anchor.getHeight()
												- anchor.getHeight() / 2);
							else if (key.equals(TopicListdActivity.class
									.getName())) {

								// x = anchor centre minus tipWidth, so the tip's right edge lines
								// up with the anchor's horizontal centre. Its top sits 10 px above
								// the anchor's top.
								tipWindow.showAtLocation(anchor,
										Gravity.NO_GRAVITY, location[0]
												+ anchor.getWidth() / 2
												- tipWidth, location[1] - 10);
								
							}
							// 这个弹窗只显示一次
							SystemParams.getInstance().setBoolean(key, false);
						}
					}
				});
	}

	/**
	 * 判断是否需要显示
	 * 
	 * @param key
	 * @return
	 */
	public Boolean shouldShow(String key) {
		// 此方法获取的值在程序重新运行后依旧有效
		return SystemParams.getInstance().getBoolean(key, true) ? true : false;
	}
}
