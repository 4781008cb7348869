/*
 * TextView that stacks its text vertically by putting each character on its own line before
 * handing it to the superclass.
 */
package com.widget.miaotu.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewVertical extends TextView {

    public TextViewVertical(Context context) {
        super(context);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewVertical(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text returns early without calling the superclass, so the previous text
        // stays shown.
        if (text == null || "".equals(text)|| text.length() == 0) {
            return;
        }
        int baseLenth = text.length();
        StringBuffer textStringBuffer = new StringBuffer();
        for (int i = 0; i < baseLenth; i++) {
            // Each character is followed by a newline, so "AB" becomes "A\nB\n", ending with a
            // line break.
            textStringBuffer.append(text.toString().substring(i,i+1) + "\n");
        }
        super.setText(textStringBuffer, type);
    }

}
