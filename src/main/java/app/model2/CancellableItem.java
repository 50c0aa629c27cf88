/*
 * Mutable pair of a string id and a cancelled flag. The flag's setter is named setCancel and
 * writes the field that isCancelled reads.
 */
package app.model2;

/**
 * 可取消项
 */
public class CancellableItem {

    private boolean cancelled;//是否取消
    private String id;

    public CancellableItem(String id, boolean cancelled) {
        this.id = id;
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getId() {
        return id;
    }

    public void setCancel(boolean cancel) {
        this.cancelled = cancel;
    }

    public void setId(String id) {
        this.id = id;
    }
}
