/*
 * Mutable pair of an id string and a long timestamp, the same shape as StampedItem, with plain
 * accessors and no validation.
 */
package app.model3;

public class TimedItem {

    public String id;
    public long timestamp;

    public TimedItem(String str, long timestamp) {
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
