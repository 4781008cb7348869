/*
 * Lays out a calendar of weekCount rows by seven days, one TextView per day, with the first row
 * always holding the given date. getView turns each position into a date counted from startMillis,
 * greys past days, marks today, highlights the popup's selectedDate and hides cells taken for a
 * neighbouring month. Tapping today or a later day reports it to the listener, stores it in the
 * popup's selectedDate and asks the popup to refresh.
 */
package com.widget.miaotu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.LunarCalendar;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.views.CalendarPopWindow;

import java.util.Calendar;

public class CalendarGridAdapter extends BaseAdapter {

    /**
     * Monday of the week containing the constructor's date, at that date's time of day; cell
     * positions count in days from one day before it.
     */
    private Long startMillis;
    private final int daysPerWeek = 7;
    private int weekCount = 6;

    private Context context;
    private CalendarPopWindow.OnDateSelectListener listener;
    private CalendarPopWindow calendarView;

    public CalendarGridAdapter(Context context, Calendar currentDate, CalendarPopWindow.OnDateSelectListener listener, int weekCount, CalendarPopWindow calendarView) {
        this.context = context;
        this.startMillis = getWeekStartMillis(currentDate);
        this.listener = listener;
        this.calendarView = calendarView;
        this.weekCount = weekCount;
    }

    /**
     * Shifts a clone by MONDAY minus the day of week, i.e. 2 - dayOfWeek: Wednesday (4) moves back
     * 2 days to Monday, Saturday (7) back 5, and Sunday (1) forward 1 to the next Monday, so a
     * Sunday lands in cell 0 itself. The caller's Calendar is left unchanged.
     */
    private long getWeekStartMillis(Calendar currentDate) {
        Calendar c = (Calendar) currentDate.clone();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        c.add(Calendar.DATE, Calendar.MONDAY - dayOfWeek + 7 - 7);
        return c.getTimeInMillis();
    }

    @Override
    public int getCount() {
        return weekCount * daysPerWeek;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView date = (TextView) View.inflate(context, R.layout.calendar_grid_item_txt, null);
        date.setClickable(true);
        MethordUtil.getScreenWidthPixels((Activity) context);
        int itemWidth = MethordUtil.dp2px(context, 36.0F);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        date.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        date.setLayoutParams(params);

        // Cell 0 is the day before startMillis, so each row runs Sunday to Saturday. Days are
        // added by calendar date, so the time of day holds across clock changes.
        Calendar cellCal = Calendar.getInstance();
        cellCal.setTimeInMillis(startMillis);
        cellCal.add(Calendar.DATE, position - 1);
        final LunarCalendar lunarDate = new LunarCalendar(cellCal.getTimeInMillis());
        int dayOfMonth = lunarDate.getGregorianDate(Calendar.DAY_OF_MONTH);

        // Only today and later days get the active colour and a click listener; past days keep the
        // grey colour and do nothing when tapped.
        if (lunarDate.isFuture() || lunarDate.isToday()) {
            date.setTextColor(context.getResources().getColorStateList(R.color.bg_theme_color_6c7b8a));
            date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar curCal = Calendar.getInstance();
                    curCal.setTimeInMillis(lunarDate.getTimeInMillis());
                    curCal.toString();
                    // The listener receives the date before selectedDate is updated and the popup
                    // redraws.
                    listener.onDateSelected(curCal);
                    calendarView.selectedDate = curCal;
                    calendarView.notifyDateChanged();
                }
            });
        } else {
            date.setTextColor(context.getResources().getColorStateList(R.color.bg_line_bdcadb));
        }

        // Runs after the active-colour branch, so today's colour replaces it and its text is
        // underlined.
        if(lunarDate.isToday()) {
            date.setTextColor(context.getResources().getColorStateList(R.color.radio_message_e87975));
            date.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            date.getPaint().setAntiAlias(true);
        }

        if (!isBlankCell(position, dayOfMonth)) {
            // A cell counts as selected when its day of month and month equal those of
            // selectedDate; its background and white text override the colours set above.
            if (calendarView.selectedDate != null &&
                    lunarDate.getGregorianDate(Calendar.DAY_OF_MONTH) == calendarView.selectedDate.get(Calendar.DAY_OF_MONTH) &&
                    lunarDate.getGregorianDate(Calendar.MONTH) == calendarView.selectedDate.get(Calendar.MONTH)) {
                date.setBackgroundResource(R.drawable.calendar_item_select_bg);
                date.setTextColor(Color.WHITE);
            }
            date.setText(dayOfMonth + "");
        } else {
            // INVISIBLE rather than GONE keeps the cell's space, so the remaining days stay in
            // their weekday columns.
            date.setVisibility(View.INVISIBLE);
        }
        return date;
    }

    /**
     * Decides by day number alone: in the first row a day above 7 is taken as the previous month
     * (position 3 showing 29 is hidden), and from position 29 on a day below 15 is taken as the
     * next month (position 33 showing 2 is hidden).
     */
    private boolean isBlankCell(int position, int dayOfMonth) {
        return (position < daysPerWeek /* first row */
                && dayOfMonth > daysPerWeek)
                ||
                (position > 28 /* last row */
                        && dayOfMonth < 15);
    }

}
