package com.widget.miaotu.ui.views.navviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The tabs over a ViewPager, one per page, with an indicator under the current one; the strip is
 * the pagerslidingtabstrip library's. Added here: a screen can reach a tab's text view (to mark it,
 * for instance with a red dot).
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The text view of the tab at position, or null where there is none. */
    public TextView getTabTextView(int position) {
        // the strip's only child is the row of tabs
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return null;
        }
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        if (position < 0 || position >= tabs.getChildCount()) {
            return null;
        }
        View tab = tabs.getChildAt(position);
        return tab instanceof TextView ? (TextView) tab : null;
    }

    /** The same as {@link #getTabTextView(int)}: the tabs are text views. */
    public TextView getTabView(int position) {
        return getTabTextView(position);
    }
}
