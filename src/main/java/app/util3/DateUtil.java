/*
 * Formats and compares dates in a fixed GMT+8 zone with Chinese locale rules, so results do not
 * depend on the device's zone. Formatters and Calendars are created per call, so none are shared
 * between threads. The same-day and same-month checks format both the given date and now with one
 * pattern and compare the strings, while the field getters read from a fresh Calendar set to the
 * given date.
 */
package app.util3;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * Every formatter and Calendar here uses this zone; changing it shifts day, week and month
     * boundaries for all methods.
     */
    public static final String timeZoneId = "GMT+8";

    /**
     * 格式时间
     * 如700000-->"11:40"
     */
    public static String formatDuration(long duration) {
        // Anything under one second, including zero and negative values, is shown as "00:01"
        // rather than "00:00".
        if (duration < 1000) {
            return "00:01";
        }
        Date date = new Date(duration);
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        // The offset is a whole number of hours, so the minutes and seconds of the epoch-based
        // Date equal those of the duration: 65000 ms formats as "01:05".
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return dateFormat.format(date);
    }

    /**
     * 是否同一周
     */
    public static boolean isSameWeek(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.CHINA);
        // The week number is compared, and the dates must also lie less than 7 days apart.
        int weekNow = calendar.get(Calendar.WEEK_OF_YEAR);
        // timeNow must be read before setTime on the next line overwrites the calendar with the
        // given date.
        long timeNow = calendar.getTimeInMillis();
        calendar.setTime(date);
        int weekMin = calendar.get(Calendar.WEEK_OF_YEAR);
        return weekMin == weekNow && Math.abs(date.getTime() - timeNow) < 7L * 24 * 60 * 60 * 1000;
    }

    /**
     * 是否同一天
     */
    public static boolean isSameDay(Date date) {
        return isSameAsNowByPattern(date, "yyyy-MM-dd");
    }

    public static boolean isSameAsNowByPattern(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        String strDate = sdf.format(date);
        String nowDate = sdf.format(new Date());
        return strDate.equals(nowDate);
    }

    /**
     * 是否同一月
     */
    public static boolean isSameMonth(Date date) {
        return isSameAsNowByPattern(date, "yyyy-MM");
    }

    /**
     * The 7 dates of the week offset weeks from the current one (-1 last week, 1 next week),
     * starting on the calendar's first day of the week.
     */
    public static List<Date> getWeekDates(int offset) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.CHINA);
        calendar.add(Calendar.WEEK_OF_YEAR, offset);
        // Moves to the first day of the shifted week but keeps the time of day, so each returned
        // Date carries the current clock time rather than midnight.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        List<Date> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(calendar.getTime());
            // Adding to DAY_OF_MONTH rolls over month and year ends, so a week spanning the 31st
            // continues into the 1st of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static int getDayOfMonth(Date date) {
        return getField(date, Calendar.DAY_OF_MONTH);
    }

    public static int getTodayDayOfMonth() {
        return getDayOfMonth(new Date());
    }

    /**
     * 1 is Sunday through 7 Saturday.
     */
    public static int getDayOfWeek(Date date) {
        return getField(date, Calendar.DAY_OF_WEEK);
    }

    public static int getYear(Date date) {
        return getField(date, Calendar.YEAR);
    }

    /**
     * 1 is January.
     */
    public static int getMonth(Date date) {
        return getField(date, Calendar.MONTH) + 1;
    }

    /**
     * MONTH is 0-based here, which is why getMonth adds 1.
     */
    private static int getField(Date date, int field) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(field);
    }
}
