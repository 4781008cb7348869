package com.widget.miaotu.ui.views.calendar;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose items come in groups (the months of a calendar), each under a header: items
 * with the same header id share a header, made by getHeaderView.
 */
public interface CalendarHeaderAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
