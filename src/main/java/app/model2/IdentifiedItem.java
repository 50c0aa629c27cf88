/*
 * Mutable holder of a single string id, set by the constructor or by setId.
 */
package app.model2;

/**
 * 标识项
 */
public class IdentifiedItem {
    private String id;

    public IdentifiedItem(String id) {
        this.id = id;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
