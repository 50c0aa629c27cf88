package format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Display text for counts (reads, likes, fans...) and for short labels such as an article source.
 */
public class NumberFormatter {

    /**
     * Below 10000 the plain number; from 10000 on, units of 万 with one decimal dropped when zero:
     * 12345 gives "1.2万", 20000 gives "2万"; from 10^8 the same with 亿.
     */
    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return scaled(count, 10000) + "万";
        }
        return scaled(count, 100000000) + "亿";
    }

    private static String scaled(long count, long unit) {
        return BigDecimal.valueOf(count).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /**
     * The label trimmed; null gives "".
     */
    public static String format(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * The label trimmed and cut to maxLength characters, with "..." added when cut.
     */
    public static String format(String text, int maxLength) {
        String trimmed = format(text);
        return trimmed.length() <= maxLength ? trimmed : trimmed.substring(0, maxLength) + "...";
    }
}
