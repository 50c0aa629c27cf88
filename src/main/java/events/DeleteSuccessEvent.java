package events;

/**
 * A circle post was deleted.
 */
public class DeleteSuccessEvent {
    private final String id;

    public DeleteSuccessEvent(String id) {
        this.id = id;
    }

    public String getId() { return id; }
}
