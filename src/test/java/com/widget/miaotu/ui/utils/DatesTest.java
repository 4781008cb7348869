/*
 * Checks the date helpers against fixed server-format strings and against dates built with the
 * local Calendar, so each expected text follows from a known gap of time. LunarCalendar is tested
 * on its Gregorian fields and on its today and future tests around local midnight. YocavaHelper is
 * tested on relative post times, display formats, sign-up deadlines, coupon and vote countdowns,
 * and once-a-day sign-in.
 */
package com.widget.miaotu.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Server times (yyyy-MM-dd HH:mm:ss) as the lists, the event sign-up, the coupon and vote
 * countdowns, the daily sign-in and the logistics calendar read them.
 */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

    /**
     * Formats a millisecond time as the server's text, in the default time zone.
     */
    private static String serverTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    @Test
    public void calendarDaysAroundToday() {
        Calendar c = Calendar.getInstance();
        // A fixed past day; the month is the 0-based Calendar constant.
        c.set(2017, Calendar.MARCH, 7, 10, 0, 0);
        LunarCalendar day = new LunarCalendar(c.getTimeInMillis());
        assertEquals(2017, day.getGregorianDate(Calendar.YEAR));
        assertEquals(Calendar.MARCH, day.getGregorianDate(Calendar.MONTH));
        assertEquals(7, day.getGregorianDate(Calendar.DAY_OF_MONTH));
        assertFalse(day.isToday() || day.isFuture());

        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        // The last millisecond of today is midnight plus 86400000 ms minus 1; one millisecond
        // more, the next midnight, already counts as future.
        LunarCalendar lateToday = new LunarCalendar(today + 86400000L - 1);
        assertTrue(lateToday.isToday());
        assertFalse("later today is no future day", lateToday.isFuture());
        assertTrue(new LunarCalendar(today + 86400000L).isFuture());
        // One millisecond before today's midnight is yesterday, neither today nor future.
        LunarCalendar lateYesterday = new LunarCalendar(today - 1);
        assertFalse(lateYesterday.isToday() || lateYesterday.isFuture());
    }

    @Test
    public void postTimesInTheLists() {
        long now = System.currentTimeMillis();
        // With 30 s it shows the just-now text, with 5 min plus 1 s it shows 5 minutes ago, and
        // with 3 h plus 1 s it shows 3 hours ago; the extra second keeps each gap past its
        // boundary while the test runs.
        assertEquals("刚刚", YocavaHelper.stringToDate(serverTime(now - 30 * 1000L)));
        assertEquals("5分钟前", YocavaHelper.stringToDate(serverTime(now - 5 * 60 * 1000L - 1000L)));
        assertEquals("3小时前", YocavaHelper.stringToDate(serverTime(now - 3 * 3600 * 1000L - 1000L)));
        // A day long past shows only its date; text that does not parse comes back unchanged.
        assertEquals("2016-05-01", YocavaHelper.stringToDate("2016-05-01 10:00:00"));
        assertEquals("not a time", YocavaHelper.stringToDate("not a time"));
        assertEquals("2017年03月07日 09:30", YocavaHelper.stringToString("2017-03-07 09:30:00"));
        assertEquals("", YocavaHelper.stringToInfoDate(null));
    }

    @Test
    public void signUpDeadlineAndCountdowns() {
        // The sign-up is past only when the second time is later than the first, even by one
        // second.
        assertTrue(YocavaHelper.actSignIsPast("2017-03-07 10:00:00", "2017-03-07 10:00:01"));
        assertFalse(YocavaHelper.actSignIsPast("2017-03-07 10:00:00", "2017-03-07 09:59:59"));
        assertFalse("unreadable times keep sign-up open", YocavaHelper.actSignIsPast("", "2017-03-07 10:00:00"));
        // coupons: from the server's time to the sale time the same day
        assertEquals(65000L, YocavaHelper.calCreditData("2017-03-07 09:59:00", "10:00:05"));
        // From 09:59:00 to 10:00:05 is 65 s, that is 65000 ms; from 11:00:00 the sale time has
        // passed and the result is negative.
        assertTrue(YocavaHelper.calCreditData("2017-03-07 11:00:00", "10:00:05") < 0);
        // votes: the countdown runs from the end time's milliseconds, measured on the server's clock
        long end = YocavaHelper.getDateTimeMillis("2017-03-08 11:01:02");
        // From 2017-03-07 10:00:00 to 2017-03-08 11:01:02 is 1 day 1 h 1 min 2 s; one second less
        // shows 1 s, and at the end time itself the countdown shows it has ended.
        assertEquals("1天1时1分2秒", YocavaHelper.getStandardDate(end, "2017-03-07 10:00:00"));
        assertEquals("1天1时1分1秒", YocavaHelper.getStandardDate(end - 1000L, "2017-03-07 10:00:00"));
        assertEquals("已结束", YocavaHelper.getStandardDate(end, "2017-03-08 11:01:02"));
    }

    @Test
    public void dailySignInOnceADay() {
        Calendar c = Calendar.getInstance();
        // Order matters: the first call on a day returns true, a later call that same day false,
        // and the next day true again.
        c.set(2031, Calendar.JANUARY, 1, 8, 0, 0);
        Date morning = c.getTime();
        c.set(Calendar.HOUR_OF_DAY, 20);
        Date evening = c.getTime();
        c.add(Calendar.DATE, 1);
        Date nextDay = c.getTime();
        assertTrue(YocavaHelper.isFisrtLogin(morning));
        assertFalse(YocavaHelper.isFisrtLogin(evening));
        assertTrue(YocavaHelper.isFisrtLogin(nextDay));
        // The next day keeps the time of day set before, 20:00.
        assertEquals("2031-01-02 20:00:00", YocavaHelper.getTodayTimeStr(nextDay));
    }
}
