/*
 * Mutable pair of an id string and a long timestamp with plain accessors. This class does not fix
 * the timestamp's unit or origin.
 */
package app.model3;

public class StampedItem {

    public String id;
    public long timestamp;

    public StampedItem(String str, long timestamp) {
        this.id = str;
        this.timestamp = timestamp;
    }

    public String getId() {
        return this.id;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
