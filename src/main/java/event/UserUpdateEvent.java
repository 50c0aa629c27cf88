package event;

/**
 * EventBus event posted after the signed-in user was refreshed from the server and saved locally.
 */
public class UserUpdateEvent {
}
