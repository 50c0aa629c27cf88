package events;

/**
 * A comment was posted on a circle post.
 */
public class CommentSuccessEvent {
    private final String id;

    public CommentSuccessEvent(String id) {
        this.id = id;
    }

    public String getId() { return id; }
}
