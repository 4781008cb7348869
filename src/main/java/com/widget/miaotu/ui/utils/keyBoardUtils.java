package com.widget.miaotu.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class keyBoardUtils {
	/**
	 * 打开软键盘
	 *
	 * @param context
	 *            上下文
	 */
	public static void openKeyboard(final Context context) {
		// Runs after 10 ms on the Timer's own thread, not the UI thread. Each call creates a new
		// Timer.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				openKeyboardCurrent(context);
			}
		}, 10);
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 *            上下文
	 */
	public static void hideKeyboard(final Context context) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				hideKeyboardCurrent(context);
			}
		}, 10);
	}

	public static void openKeyboardCurrent(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so calling this while the keyboard is already
		// showing can hide it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void hideKeyboardCurrent(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE);
		// This only hides, never shows. Only an Activity has a window to hide the keyboard from;
		// any other context does nothing.
		if (context instanceof Activity) {
			View decor = ((Activity) context).getWindow().getDecorView();
			imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);
		}
	}
}
