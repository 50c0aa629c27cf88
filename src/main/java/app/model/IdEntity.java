/*
 * Holds a single mutable id, exposed as a public field and through accessors.
 */
package app.model;

public class IdEntity {
    public String id;

    public IdEntity(String id) {
        this.id = id;
    }

    // Getter 和 Setter
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
