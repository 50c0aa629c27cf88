/*
 * Immutable pair of a string id and an enabled flag, both fixed at construction.
 */
package app.model2;

/**
 * 标记项
 */
public class FlaggedItem {
    private final String id;
    private final boolean enabled;

    public FlaggedItem(String id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getId() {
        return id;
    }
}
