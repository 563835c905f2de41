package xyz.norrenix.globalbuy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the millisecond times the server sends, in the device's time zone.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    public static String formatMillisWithPattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDateWithPattern(long millis, String pattern) {
        return formatMillisWithPattern(millis, pattern);
    }

    /**
     * Date and minute, e.g. "2019-05-01 08:30".
     */
    public static String formatDateTime(long millis) {
        return formatMillisWithPattern(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * A time of today shows only its hour and minute; any other day shows the pattern.
     */
    public static String splitDateTimeWithPattern(long millis, String pattern) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        boolean today = now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
        return formatMillisWithPattern(millis, today ? "HH:mm" : pattern);
    }

    /**
     * "刚刚" under a minute ago, then "N分钟前", "N小时前" and "N天前" up to a week; older times (and
     * future ones) use the pattern, or "yyyy-MM-dd" (with " HH:mm" when withTime) when it is null.
     */
    public static String formatRelativeTimeWithPattern(long millis, String pattern, boolean withTime) {
        long elapsed = getNowMillis() - millis;
        if (elapsed >= 0 && elapsed < MINUTE) {
            return "刚刚";
        } else if (elapsed >= 0 && elapsed < HOUR) {
            return elapsed / MINUTE + "分钟前";
        } else if (elapsed >= 0 && elapsed < DAY) {
            return elapsed / HOUR + "小时前";
        } else if (elapsed >= 0 && elapsed < 7 * DAY) {
            return elapsed / DAY + "天前";
        }
        if (pattern == null) {
            pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        }
        return formatMillisWithPattern(millis, pattern);
    }

    /**
     * The date cut down to what the pattern keeps, e.g. the start of its day for "yyyy-MM-dd".
     */
    public static long dateToMillisWithPattern(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return format.parse(format.format(date)).getTime();
        } catch (ParseException e) {
            return date.getTime();
        }
    }
}
