/*
 * Carries an id with an approval flag. Both are public fields and are also exposed through getter
 * and setter pairs.
 */
package app.model;

public class ApprovableEntity {
    public String id;
    public boolean approved;

    public ApprovableEntity(String id, boolean approved) {
        this.id = id;
        this.approved = approved;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
