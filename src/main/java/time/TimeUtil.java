package time;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Durations as clock text: "mm:ss", or "HH:mm:ss" from one hour on; a negative length shows "00:00".
 */
public class TimeUtil {

    /**
     * millis is a length in milliseconds (a player position or duration).
     */
    public static String format(long millis) {
        return formatDuration(millis, TimeUnit.MILLISECONDS);
    }

    public static String format(long value, TimeUnit unit) {
        return formatDuration(value, unit);
    }

    public static String formatDuration(long seconds) {
        return formatDuration(seconds, TimeUnit.SECONDS);
    }

    public static String formatDuration(long value, TimeUnit unit) {
        if (value < 0) {
            return "00:00";
        }
        long seconds = unit.toSeconds(value);
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Remaining seconds as "mm:ss"; minutes are not folded into hours.
     */
    public static String formatCountDown(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * An epoch-millisecond time as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long millis) {
        return new TimeFormatter(millis).format("yyyy-MM-dd HH:mm");
    }
}
