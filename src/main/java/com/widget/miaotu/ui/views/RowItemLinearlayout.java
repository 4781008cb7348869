package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * A filter tab: a title and an arrow after it. The arrow points up while the tab's choices are
 * open ({@link #expand()}) and down when they close ({@link #collapse()}); a tab whose filter is
 * set ({@link #setRowImageViewB(boolean)}) shows its arrow in the highlight colour.
 */
public class RowItemLinearlayout extends LinearLayout {

    private final TextView textView;
    private final ImageView arrowView;
    private boolean expanded;
    private boolean highlighted;

    public RowItemLinearlayout(Context context) {
        this(context, null);
    }

    public RowItemLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        textView.setTextColor(ContextCompat.getColor(context, R.color.row_item_text));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView = new ImageView(context);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = Math.round(4 * getResources().getDisplayMetrics().density);
        addView(arrowView, arrowParams);
        showArrow();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** @param colorRes the title's colour resource */
    public void setTextColor(int colorRes) {
        textView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Whether the tab's filter is set: its arrow then shows in the highlight colour. */
    public void setRowImageViewB(boolean highlighted) {
        this.highlighted = highlighted;
        showArrow();
    }

    /** The tab's choices are open: the arrow points up. */
    public void expand() {
        expanded = true;
        showArrow();
    }

    /** The tab's choices have closed: the arrow points down. */
    public void collapse() {
        expanded = false;
        showArrow();
    }

    private void showArrow() {
        if (expanded) {
            arrowView.setImageResource(R.drawable.row_item_arrow_up);
        } else {
            arrowView.setImageResource(highlighted ? R.drawable.row_item_arrow_down_selected
                    : R.drawable.row_item_arrow_down);
        }
    }
}
