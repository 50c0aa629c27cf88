/*
 * Mutable holder for one id string, set at construction and replaceable later.
 */
package app.model3;

public class IdItem {

    public String id;

    public IdItem(String str) {
        this.id = str;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String str) {
        this.id = str;
    }

}
