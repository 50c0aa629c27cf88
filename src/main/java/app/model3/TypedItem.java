/*
 * Immutable pair of an id and an int type. The field is named itemId, but its getter is getId.
 */
package app.model3;

public class TypedItem {

    public final String itemId;
    public final int type;

    public TypedItem(String str, int i) {
        this.itemId = str;
        this.type = i;
    }

    public String getId() {
        return this.itemId;
    }

    public int getType() {
        return this.type;
    }

}
