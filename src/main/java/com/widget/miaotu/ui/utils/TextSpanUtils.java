package com.widget.miaotu.ui.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.widget.miaotu.MiaoTuAppcation;

/**
 * 类描述：文字中部分内容换色显示。
 */
public class TextSpanUtils {

	private static final int RED = Color.parseColor("#e87975");
	private static final int GREEN = Color.parseColor("#06c1ae");
	private static final int GRAY = Color.parseColor("#999999");

	private TextSpanUtils() {
	}

	/**
	 * The label as it is, followed by the value in red, e.g. "还差" + "20元" with "20元" red.
	 */
	public static SpannableStringBuilder getRedText(String label, String value) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(label);
		append(builder, value, RED);
		return builder;
	}

	/**
	 * The label in grey, followed by the text as it is.
	 */
	public static SpannableStringBuilder getGrayText(String label, String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		append(builder, label, GRAY);
		builder.append(text == null ? "" : text);
		return builder;
	}

	/**
	 * The middle part in green between two plain parts.
	 */
	public static SpannableStringBuilder getGreenText(String before, String green, String after) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(before);
		append(builder, green, GREEN);
		builder.append(after);
		return builder;
	}

	/**
	 * The first and last parts in one colour and the middle part in another; both colours are
	 * colour resource ids.
	 */
	public static SpannableStringBuilder getDifColorText(String before, String middle, String after, int outerColorId, int middleColorId) {
		int outer = MiaoTuAppcation.getInstance().getResources().getColor(outerColorId);
		int inner = MiaoTuAppcation.getInstance().getResources().getColor(middleColorId);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		append(builder, before, outer);
		append(builder, middle, inner);
		append(builder, after, outer);
		return builder;
	}

	/**
	 * Gives the web links of the text view the colour (a colour resource id) and no underline.
	 * Call it after the links are made (setAutoLinkMask and setText).
	 */
	public static void setNoUnderLineWebLinks(TextView textView, int colorId) {
		CharSequence text = textView.getText();
		if (!(text instanceof Spannable)) {
			return;
		}
		final int color = textView.getResources().getColor(colorId);
		Spannable spannable = (Spannable) text;
		for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			int flags = spannable.getSpanFlags(span);
			spannable.removeSpan(span);
			spannable.setSpan(new URLSpan(span.getURL()) {
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(color);
					ds.setUnderlineText(false);
				}
			}, start, end, flags);
		}
	}

	private static void append(SpannableStringBuilder builder, String text, int color) {
		if (text == null) {
			return;
		}
		int start = builder.length();
		builder.append(text);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
