package events;

/**
 * A post was published in a circle.
 */
public class PublishSuccessEvent {
    private final String circleId;

    public PublishSuccessEvent(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleId() { return circleId; }
}
