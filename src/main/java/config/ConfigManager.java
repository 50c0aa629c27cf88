/*
 * Lazily created holder of the picker's layout values, starting at 4 columns, a 4 dp gap and the
 * dark style. Callers read the values when they lay out the picker, and the setters overwrite them
 * without checks.
 */
package config;

/**
 * Look of the file picker: grid columns, gap between cells (dp) and dark or light style.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private int spanCount = 4;
    private int space = 4;
    private Style style = Style.DARK;

    public enum Style {
        DARK,
        LIGHT
    }

    /**
     * Synchronized so that two threads calling it for the first time still share one instance.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
