/*
 * Supplies two fixed calendar pages, the current month and the month after it, each with a
 * year-month header from getHeaderView and a date grid from getView. The constructor fills the
 * months list once, so the pages stay tied to the months that were current when the adapter was
 * built. Both getView and getHeaderView read that list by position. getView builds a new
 * CalendarGridAdapter on every call from that page's month, the shared date-selection callback and
 * the owning CalendarPopWindow.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.LunarCalendar;
import com.widget.miaotu.ui.views.CalendarPopWindow;
import com.widget.miaotu.ui.views.calendar.CalendarHeaderAdapter;
import com.widget.miaotu.ui.views.calendar.FillFitGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarPagerAdapter extends BaseAdapter implements CalendarHeaderAdapter {
	private Context context;
	private CalendarPopWindow.OnDateSelectListener adapterCallback;
	/**
	 * Must equal the number of entries loadMonths adds, because getView and getHeaderView index
	 * months by position.
	 */
	private final int pageCount = 2;
	private ArrayList<Calendar> months = new ArrayList<Calendar>();
	private CalendarPopWindow calendarView;

	public CalendarPagerAdapter(Context context, CalendarPopWindow calendarView, CalendarPopWindow.OnDateSelectListener adapterCallback) {
		this.context = context;
		this.adapterCallback = adapterCallback;
		this.calendarView = calendarView;
		loadMonths();
	}

	private void loadMonths() {
		// Order sets the page positions: index 0 is this month, index 1 the next.
		months.add(getCurrentMonth());
		months.add(getNextMonth());
	}

	@Override
	public int getCount() {
		return pageCount;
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

		GridHolder thisHolder = null;
		if (convertView == null) {

			thisHolder = new GridHolder();

			convertView = View.inflate(context, R.layout.calendar_item_layout, null);

			thisHolder.gridView = (FillFitGridView) convertView.findViewById(R.id.gridview);

			convertView.setTag(thisHolder);
		} else {
			thisHolder = (GridHolder) convertView.getTag();
		}
		// This is the number of weeks the month spans, from 4 to 6 depending on the month and the
		// first day of the week, passed as the grid adapter's fourth argument.
		int firstDayPosition = months.get(position).getActualMaximum(Calendar.WEEK_OF_MONTH);
		// Monthly Calendar dates
		CalendarGridAdapter mMonthlyCalendar = new CalendarGridAdapter(context, months.get(position), adapterCallback, firstDayPosition, calendarView);
		thisHolder.gridView.setAdapter(mMonthlyCalendar);

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder thisHolder = null;
		if (convertView == null) {

			thisHolder = new HeaderHolder();

			convertView = View.inflate(context, R.layout.calendar_header_layout, null);
			thisHolder.titleText = (TextView) convertView.findViewById(R.id.head_year_month);

			convertView.setTag(thisHolder);
		} else {
			thisHolder = (HeaderHolder) convertView.getTag();
		}
		// Calendar.MONTH is zero-based, hence the +1: a calendar at month index 0 shows 1月.
		thisHolder.titleText.setText(months.get(position).get(Calendar.YEAR) + "年" + (months.get(position).get(Calendar.MONTH) + 1) + "月");
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Each position gets its own header id, so each month page has its own header.
		return position;
	}

	class HeaderHolder {
		private TextView titleText;
	}

	class GridHolder {
		FillFitGridView gridView;
	}

	private Calendar getCurrentMonth() {

		// The index is split back apart: for an index of k*12+m, division gives the year offset k
		// and the remainder gives month m, so the result is the first day of today's month.
		int defaultMonth = getCurrentMonthIndex();

		int inc = defaultMonth / 12;
		int monthInc = defaultMonth % 12;

		int year = LunarCalendar.getMinYear() + inc;
		int month = monthInc;

		Calendar calendar = new GregorianCalendar(year, month, 1);

		calendar.get(Calendar.MONTH);

		return calendar;
	}

	public Calendar getNextMonth() {
		int defaultMonth = getCurrentMonthIndex();

		int inc = defaultMonth / 12;
		int monthInc = defaultMonth % 12;

		int year = LunarCalendar.getMinYear() + inc;
		int month = monthInc;

		// December (11) rolls over to January (0) of the following year, instead of producing
		// month 12.
		if (month == 11) {
			month = 0;
			year = year + 1;
		}else {
			month = month+1;
		}

		Calendar calendar = new GregorianCalendar(year, month, 1);

		calendar.get(Calendar.MONTH);

		return calendar;
	}

	private int getCurrentMonthIndex() {

		int index = 0;
		Calendar c = Calendar.getInstance();

		// Counts months since January of LunarCalendar.getMinYear(); getCurrentMonth and
		// getNextMonth undo the same arithmetic, so only the round trip matters.
		int currentYr = (c.get(Calendar.YEAR) - LunarCalendar.getMinYear()) * 12;
		int curMonth = currentYr + c.get(Calendar.MONTH);

		index = curMonth;

		return index;
	}
}
