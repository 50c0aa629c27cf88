/*
 * Mutable pair of a string id and an approval flag. Either one can be changed after construction
 * through its setter.
 */
package app.model2;

/**
 * 应答项
 */
public class ApprovalItem {
    private boolean approved; // 是否同意
    private String id;

    public ApprovalItem(String id, boolean approved) {
        this.id = id;
        this.approved = approved;
    }

    public boolean isApproved() {
        return approved;
    }

    public String getId() {
        return id;
    }


    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setId(String id) {
        this.id = id;
    }
}
