package com.widget.miaotu.ui.utils;

import android.util.Log;

/**
 * 类源:YLog
 * 类描述：log的类，所有的log都要从这里输出，不能再用原来的log，bOutPutLog = false不输出log
 */
public class YLog {

	protected static final String TAG = "miaotu";
	/**
	 * Every method checks this flag first, so while it is false nothing is logged and no stack
	 * trace is built.
	 */
	private static boolean bOutPutLog = false;
	/**
	 * When false, the tag is the caller's fully qualified class name rather than TAG.
	 */
	private static boolean bDefaultTag = false;

	public static void V(String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.v(getTag(), buildMessage(paramString));
	}

	public static void V(String paramString,
			Throwable paramThrowable) {
		if (!bOutPutLog) {
			return;
		}
		Log.v(getTag(), buildMessage(paramString), paramThrowable);
	}

	public static void D(String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.d(getTag(), buildMessage(paramString));
	}

	public static void D(String paramString,
			Throwable paramThrowable) {
		if (!bOutPutLog) {
			return;
		}
		Log.d(getTag(), buildMessage(paramString), paramThrowable);
	}

	public static void I(String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.i(getTag(), buildMessage(paramString));
	}

	public static void I(String paramString,
			Throwable paramThrowable) {
		if (!bOutPutLog) {
			return;
		}
		Log.i(getTag(), buildMessage(paramString), paramThrowable);
	}

	public static void E(String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.e(getTag(), buildMessage(paramString));
	}

	public static void W(String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.w(getTag(), buildMessage(paramString));
	}

	public static void W(String paramString,
			Throwable paramThrowable) {
		if (!bOutPutLog) {
			return;
		}
		Log.w(getTag(), buildMessage(paramString), paramThrowable);
	}

	public static void W(Throwable paramThrowable) {
		if (!bOutPutLog) {
			return;
		}
		// An empty message still produces the prefix, for example "onClick(): ".
		Log.w(getTag(), buildMessage(""), paramThrowable);
	}

	/**
	 * Overloads that take a tag skip getTag and buildMessage, so they add no method-name prefix.
	 */
	public static void W(String tag, String paramString,
			Throwable paramThrowable) {
		if (!bOutPutLog) {
			return;
		}
		Log.w(tag, paramString, paramThrowable);
	}

	public static void E(String paramString,
			Throwable paramThrowable) {
		if (!bOutPutLog) {
			return;
		}
		Log.e(getTag(), buildMessage(paramString), paramThrowable);
	}

	public static void E(String tag, String paramString,
			Throwable paramThrowable) {
		if (!bOutPutLog) {
			return;
		}
		Log.e(tag, paramString, paramThrowable);
	}

	public static void V(String tag, String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.v(tag, paramString);
	}

	public static void I(String tag, String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.i(tag, paramString);
	}

	public static void D(String tag, String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.d(tag, paramString);
	}

	public static void W(String tag, String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.w(tag, paramString);
	}

	public static void E(String tag, String paramString) {
		if (!bOutPutLog) {
			return;
		}
		Log.e(tag, paramString);
	}

	// 默认使用调用者的类名作为tag
	protected static String getTag() {
		if (bDefaultTag) {
			return TAG;
		}
		// Frame 0 is getTag, frame 1 the YLog method, and frame 2 its caller. This holds only when
		// getTag is called straight from a YLog logging method. Any extra wrapper shifts the
		// result by one frame.
		return new Throwable().fillInStackTrace().getStackTrace()[2]
				.getClassName();
	}

	// 在消息前加上调用者的方法名
	protected static String buildMessage(String paramString) {
		// Uses the same frame-2 rule as getTag, so it must also be called directly from the
		// logging method.
		return new Throwable().fillInStackTrace().getStackTrace()[2]
				.getMethodName() + "(): " + paramString;
	}

}
