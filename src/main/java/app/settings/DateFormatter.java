/*
 * Formats a timestamp by AppSettings.timeFormat. A value of 1 gives a year-month-day hour:minute
 * pattern, 2 the alternate format, and any other value the default. A null timestamp yields "".
 */
package app.settings;

import time.TimeFormatter;

public abstract class DateFormatter {
    public static String formatTime(Long ts){
        if (ts == null) return "";
        if (AppSettings.timeFormat == 1){
            return new TimeFormatter(ts).format("yyyy-MM-dd HH:mm");
        }
        else if(AppSettings.timeFormat == 2){
            return new TimeFormatter(ts).formatAlternate();
        }else {
            return new TimeFormatter(ts).formatDefault();
        }
    }
}
