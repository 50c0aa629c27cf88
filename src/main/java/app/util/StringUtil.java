/*
 * Emptiness checks that accept null: both null and zero-length strings count as empty, and
 * whitespace does not.
 */
package app.util;

public abstract class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

}
