/*
 * Immutable pair of an integer id and an enabled flag, both fixed at construction.
 */
package app.model2;

/**
 * 编号项
 */
public class NumberedItem {
    private final boolean enabled;
    private final int id;

    public NumberedItem(int id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getId() {
        return id;
    }

}
