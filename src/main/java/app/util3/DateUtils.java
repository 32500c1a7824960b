/*
 * Converts between date strings, epoch milliseconds and readable durations, all shown in GMT+8,
 * while the ISO-style inputs with a trailing Z are parsed as UTC. Each method builds fresh
 * SimpleDateFormat instances per call, so no formatter is shared between threads. Failures never
 * throw. Depending on the method they return "", 0 or the untouched input, mostly after printing
 * the stack trace.
 */
package app.util3;

import android.text.TextUtils;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * 默认格式化时间
     */
    public static String defaultDateFormat = "MM-dd HH:mm";

    /**
     * 把年月日时分秒转换为MillisString
     *
     * @param strWithDate 时间字符串yyyy-MM-dd
     * @param dateFormat  格式化
     */
    public static String dateToMillisString(String strWithDate, String dateFormat) {
        // Parses in GMT+8 and returns the epoch millis as a decimal string, and a parse failure
        // yields "" rather than a number.
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date date = format.parse(strWithDate);
            return date.getTime() + "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 把ms时间转换为时间，如1天2小时3分钟23秒
     *
     * @param value 时间毫秒值
     */
    public static String formatDuration(long value) {
        try {
            // Each unit is the total minus the larger units already counted, so 125000 ms gives
            // day 0, hour 0, minute 2, second 5 and returns "2分钟5秒".
            int day = (int) (value / (1000 * 3600 * 24));
            int hour = (int) (value / (1000 * 3600) - day * 24);
            int minute = (int) (value / (1000 * 60) - day * 24 * 60 - hour * 60);
            int second = (int) ((value / 1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
            // At most two adjacent units are shown and smaller ones are dropped: 90061000 ms is 1
            // day, 1 hour, 1 minute and 1 second but returns "1天1小时". A second unit of zero is
            // omitted, so 86400000 ms gives "1天".
            if (day > 0) {
                if (hour > 0) {
                    return day + "天" + hour + "小时";
                }
                return day + "天";
            } else if (hour > 0) {
                if (minute > 0) {
                    return hour + "小时" + minute + "分钟";
                }
                return hour + "小时";
            } else if (minute > 0) {
                if (second > 0) {
                    return minute + "分钟" + second + "秒";
                }
                return minute + "分钟";
            }
            return second + "秒";
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 格式化已经过了多久了.
     */
    public static String formatTimeAgo(long ms) {
        // Only the largest whole unit is reported, followed by its localized suffix, so 5400000 ms
        // (90 minutes) gives 1 plus the hour_ago string. Below one second, including zero, the
        // second_ago_d1 string is returned alone.
        try {
            long day = ms / (1000 * 60 * 60 * 24);
            if (day > 0) {
                return (int) day + App.getContext().getString(R.string.day_ago);
            }
            long hour = ms / (1000 * 60 * 60);
            if (hour > 0) {
                return (int) hour + App.getContext().getString(R.string.hour_ago);
            }
            long minute = ms / (1000 * 60);
            if (minute > 0) {
                return (int) minute + App.getContext().getString(R.string.min_ago);
            }
            int second = (int) ms / 1000;
            if (second > 0) {
                return second + App.getContext().getString(R.string.second_ago);
            }
            return App.getContext().getString(R.string.second_ago_d1);
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Renders epoch millis in GMT+8, and an invalid pattern yields "".
     */
    public static String formatMillis(long ms, String dateFormat) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String dateString = format.format(ms);
            return dateString;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Empty or null input and parse failures both return 0, so a caller cannot tell a failure from
     * the epoch itself.
     */
    public static long parseDateToMillis(String strDate, String dateFormat) {
        long result = 0;
        if (TextUtils.isEmpty(strDate)) {
            return result;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date date = format.parse(strDate);
            result = date.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Reformats from one pattern to another in GMT+8. On a parse failure the source string comes
     * back unchanged, not "".
     */
    public static String convertDateFormat(String strDateSource, String oldDateFormat, String newDateFormat) {
        if (TextUtils.isEmpty(strDateSource)) {
            return "";
        }
        String dateCreateTime = strDateSource;
        try {
            SimpleDateFormat formatResult = new SimpleDateFormat(newDateFormat, Locale.CHINA);
            formatResult.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            SimpleDateFormat format = new SimpleDateFormat(oldDateFormat, Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            Date date = format.parse(strDateSource);
            if (date != null) {
                dateCreateTime = formatResult.format(date);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateCreateTime;
    }

    /**
     * Expects UTC text with milliseconds and a literal Z. A UTC time of 16:30 is shown as 00:30 on
     * the next GMT+8 day when the pattern includes those fields, and input of any other shape
     * yields "".
     */
    public static String formatUtcDate(String dateCreateTime, String dateFormat) {
        if (TextUtils.isEmpty(dateCreateTime)) {
            return "";
        }
        String dateResult = "";

        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate = utcFormat.parse(dateCreateTime);
            //设为中国默认时区
            SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            dateResult = format.format(utcDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateResult;
    }

    /**
     * The day is subtracted on a GMT+8 calendar, and the result shows only hour and minute.
     */
    public static String getYesterdayTime(String dateCreateTime) {
        if (TextUtils.isEmpty(dateCreateTime)) {
            return "";
        }
        String dateStr = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            //设时区为中国时区
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
            Date date = format.parse(dateCreateTime);
            calendar.setTime(date);
            //添加负一天
            calendar.add(Calendar.DATE, -1);

            SimpleDateFormat showFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            showFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            dateStr = showFormat.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Unlike its neighbours this method has no empty check, so a null or empty input fails to
     * parse and yields "". An input at 20:00 UTC already falls on the next GMT+8 day, so stepping
     * back one day gives the same calendar day as the UTC text.
     */
    public static String getYesterdayDate(String dateCreateTime) {
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            //设时区为中国时区
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
            Date date = format.parse(dateCreateTime);
            calendar.setTime(date);
            //添加负一天
            calendar.add(Calendar.DATE, -1);
            SimpleDateFormat showFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            showFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            result = showFormat.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
