/*
 * Declares static add, remove and clear entry points for WebSocketClient.Callback objects; every
 * body is empty, so the calls keep no state and have no effect.
 */
package app.live.net;

public abstract class CallbackHelper {

	public static void addCallback(WebSocketClient.Callback c) {
	}

	public static void removeCallback(WebSocketClient.Callback c) {
	}

	public static void clearCallback(WebSocketClient.Callback caller) {
	}

}
