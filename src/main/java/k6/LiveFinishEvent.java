package k6;

/**
 * Posted when the live-ended screen opens, so the live screen behind it can close.
 */
public class LiveFinishEvent {
}
