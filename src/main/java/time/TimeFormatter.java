package time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time (now, an epoch-millisecond value, a Date or a parsed string) with date
 * arithmetic and formatting. A string that does not parse leaves no date: getDate() is null and
 * every format gives "".
 */
public class TimeFormatter {
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private Calendar calendar;

    public TimeFormatter() {
        this(System.currentTimeMillis());
    }

    public TimeFormatter(long millis) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
    }

    public TimeFormatter(Date date) {
        this(date.getTime());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", the first that fits.
     */
    public TimeFormatter(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            parse(text, pattern);
            if (calendar != null) {
                return;
            }
        }
    }

    public TimeFormatter(String text, String pattern) {
        parse(text, pattern);
    }

    private void parse(String text, String pattern) {
        if (text == null) {
            return;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            Date date = format.parse(text);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            calendar = null;
        }
    }

    public Date getDate() {
        return calendar == null ? null : calendar.getTime();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public long getMilliSeconds() {
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /**
     * 1 to 12.
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * "周一" to "周日".
     */
    public String getDayOfWeek() {
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Sets the day of the month.
     */
    public TimeFormatter setDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return this;
    }

    public TimeFormatter addDays(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return this;
    }

    /**
     * Moves to 00:00 of the same day.
     */
    public TimeFormatter dayStart() {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return this;
    }

    /**
     * Moves to 00:00 of the Monday of the same week.
     */
    public TimeFormatter toWeekStart() {
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return dayStart();
    }

    public String format(String pattern) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Same as formatDefault.
     */
    public String format() {
        return formatDefault();
    }

    /**
     * Relative to now: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" under a day, "N天前"
     * under a week, then "MM-dd" in the current year and "yyyy-MM-dd" before it. Future times
     * show as "MM-dd HH:mm".
     */
    public String formatDefault() {
        if (calendar == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - calendar.getTimeInMillis();
        if (diff < 0) {
            return format("MM-dd HH:mm");
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        boolean thisYear = calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(thisYear ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * "MM-dd HH:mm" in the current year, "yyyy-MM-dd HH:mm" before it.
     */
    public String formatAlternate() {
        if (calendar == null) {
            return "";
        }
        boolean thisYear = calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }
}
