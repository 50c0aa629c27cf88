/*
 * Mutable pair of an id string and a follow flag, with plain accessors and no validation.
 */
package app.model3;

public class FollowItem {
    public String id;
    public boolean follow;

    /**
     * Both values are taken as given, and a null id is kept.
     */
    public FollowItem(String str, boolean follow) {
        this.id = str;
        this.follow = follow;
    }

    public boolean isFollow() {
        return this.follow;
    }

    public String getId() {
        return this.id;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setId(String str) {
        this.id = str;
    }

}
