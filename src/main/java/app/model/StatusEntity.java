/*
 * Pairs an id with an integer status. The class gives status values no meaning and checks neither
 * field.
 */
package app.model;

public class StatusEntity {
    public String id;
    public int status;

    public StatusEntity(String id, int status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
