/*
 * Holds one mutable string id with a constructor, getter and setter.
 */
package idholder;

public class IdHolder {
    public String id;

    public IdHolder(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
