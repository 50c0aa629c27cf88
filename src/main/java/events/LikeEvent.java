package events;

/**
 * A circle post was liked or unliked.
 */
public class LikeEvent {
    private final boolean like;
    private final String id;

    public LikeEvent(boolean like, String id) {
        this.like = like;
        this.id = id;
    }

    public boolean isLike() { return like; }
    public String getId() { return id; }
}
