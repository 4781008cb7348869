/*
 * Wraps android.util.Log behind one switch: while bOutPutLog is false, every method returns before
 * logging. Overloads without a tag take the tag and a method-name prefix from the call stack.
 * Overloads with a tag pass the tag and message straight to Log.
 */
package com.widget.miaotu.ui.utils;

import android.util.Log;

/**
 * 类源:YLog
 * 类描述：log的类，所有的log都要从这里输出，不能再用原来的log，bOutPutLog = false不输出log
 */
public class YLog {

	protected static final String TAG = "miaotu";
	/**
	 * Checked first by every method; false suppresses all output.
	 */
	private static boolean bOutPutLog = false;
	/**
	 * When true, getTag returns the fixed TAG instead of the caller's class name.
	 */
	private static boolean bDefaultTag = false;

	public static void V(String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.v(getTag(), buildMessage(message));
	}

	public static void V(String message,
			Throwable throwable) {
		if (!bOutPutLog) {
			return;
		}
		Log.v(getTag(), buildMessage(message), throwable);
	}

	public static void D(String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.d(getTag(), buildMessage(message));
	}

	public static void D(String message,
			Throwable throwable) {
		if (!bOutPutLog) {
			return;
		}
		Log.d(getTag(), buildMessage(message), throwable);
	}

	public static void I(String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.i(getTag(), buildMessage(message));
	}

	public static void I(String message,
			Throwable throwable) {
		if (!bOutPutLog) {
			return;
		}
		Log.i(getTag(), buildMessage(message), throwable);
	}

	public static void E(String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.e(getTag(), buildMessage(message));
	}

	public static void W(String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.w(getTag(), buildMessage(message));
	}

	public static void W(String message,
			Throwable throwable) {
		if (!bOutPutLog) {
			return;
		}
		Log.w(getTag(), buildMessage(message), throwable);
	}

	public static void W(Throwable throwable) {
		if (!bOutPutLog) {
			return;
		}
		// The message is empty, so only the "method(): " prefix precedes the stack trace.
		Log.w(getTag(), buildMessage(""), throwable);
	}

	public static void W(String tag, String message,
			Throwable throwable) {
		if (!bOutPutLog) {
			return;
		}
		// Tagged overloads skip getTag and buildMessage, so there is no stack walk and no
		// method-name prefix.
		Log.w(tag, message, throwable);
	}

	public static void E(String message,
			Throwable throwable) {
		if (!bOutPutLog) {
			return;
		}
		Log.e(getTag(), buildMessage(message), throwable);
	}

	public static void E(String tag, String message,
			Throwable throwable) {
		if (!bOutPutLog) {
			return;
		}
		Log.e(tag, message, throwable);
	}

	public static void V(String tag, String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.v(tag, message);
	}

	public static void I(String tag, String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.i(tag, message);
	}

	public static void D(String tag, String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.d(tag, message);
	}

	public static void W(String tag, String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.w(tag, message);
	}

	public static void E(String tag, String message) {
		if (!bOutPutLog) {
			return;
		}
		Log.e(tag, message);
	}

	// 默认使用调用者的类名作为tag
	protected static String getTag() {
		if (bDefaultTag) {
			return TAG;
		}
		// Index 2 skips frame 0 (getTag) and frame 1 (the public YLog method) to reach the caller.
		// For example, D("x") called from Foo.bar gets the tag "Foo" and the message "bar(): x".
		return new Throwable().fillInStackTrace().getStackTrace()[2]
				.getClassName();
	}

	// 在消息前加上调用者的方法名
	protected static String buildMessage(String message) {
		// Uses the same depth, so this must be called directly from a public YLog method; an extra
		// helper layer would shift the frame.
		return new Throwable().fillInStackTrace().getStackTrace()[2]
				.getMethodName() + "(): " + message;
	}

}
