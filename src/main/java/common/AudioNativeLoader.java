package common;

/**
 * Number parsing that falls back to a default instead of throwing.
 */
public class AudioNativeLoader {

    public static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
