/*
 * Wraps one id string that is set at construction and can be changed later.
 */
package app.model;

public class IdWrapper {
    public String id;

    public IdWrapper(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
