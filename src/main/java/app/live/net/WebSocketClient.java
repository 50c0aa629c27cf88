/*
 * Keeps one socket from app.net.WebSocketClient open, driven through a single okhttp3
 * WebSocketListener, with a ping heartbeat and a bounded number of reconnects, and forwards text
 * messages to a Callback. connect sets state INIT, creates the socket from the subclass's getUri
 * and attaches the listener, which every later reconnect reuses. onOpen resets the retry count,
 * starts a 30-second heartbeat and marks the client OPENED. onFailure reconnects until the retry
 * limit is reached, then closes and sets ERROR. State, socket, executor and retry count are plain
 * fields written both from listener callbacks and from the heartbeat task.
 */
package app.live.net;

import android.content.Context;

import com.selveno.bdconnector.data.TokenStore;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public abstract class WebSocketClient {

    public final String tag = getClass().getSimpleName();
    public final Context context;
    /**
     * Heartbeat period in seconds, used as both the initial delay and the fixed delay.
     */
    public final long interval = 30;
    public ScheduledFuture heartbeatFuture;
    public app.net.WebSocketClient socket;
    /**
     * Consecutive failures since the last successful open; onOpen resets it to 0.
     */
    public int retryCount = 0;
    /**
     * Starts as CLOSE so that the first connect is allowed through.
     */
    public WebSocketState state = WebSocketState.CLOSE;
    public ScheduledExecutorService executor;
    public WebSocketListener webSocketListener;
    public Callback listener;

    public WebSocketClient(Context context) {
        this.context = context;
    }

    /**
     * Reconnects only when there is no socket or the state is CLOSE or ERROR. It does nothing
     * before connect has attached a listener, because reconnect returns early in that case.
     */
    public void connectIfNeeded() {
        if (socket == null
                || state == WebSocketState.CLOSE
                || state == WebSocketState.ERROR) {
            reconnect();
        }
    }

    /**
     * Static accessors used by the anonymous listener, which passes WebSocketClient.this.
     */
    public static int getRetryCount(WebSocketClient socket) {
        return socket.retryCount;
    }

    public static void setRetryCount(WebSocketClient socket, int retryCount) {
        socket.retryCount = retryCount;
    }

    public static void restartHeartbeat(WebSocketClient socket) {
        socket.startHeartbeat();
    }

    /**
     * Cancels the heartbeat with interrupt and shuts the executor down; the next startHeartbeat
     * creates a new one.
     */
    public void close() {
        state = WebSocketState.CLOSE;
        if (socket != null) {
            socket.close();
            // Nulling the socket lets connectIfNeeded treat the client as disconnected.
            socket = null;
        }
        if (heartbeatFuture != null) {
            heartbeatFuture.cancel(true);
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public void createSocket() {
        socket = new app.net.WebSocketClient(getUri());
    }

    /**
     * Ignored while a connection is starting or open, e.g. a second call right after the first
     * stops at the INIT check. After CLOSE or ERROR, a new socket and a new listener are created,
     * and the given callback replaces the previous one.
     */
    public void connect(Callback callback) {
        if (state == WebSocketState.INIT
                || state == WebSocketState.OPENED) {
            return;
        }
        state = WebSocketState.INIT;
        createSocket();
        listener = callback;
        attachListener();
    }

    /**
     * Needs a listener from an earlier connect and is skipped while the state is INIT. It closes
     * first, which cancels the heartbeat and shuts the executor down, then opens a new socket with
     * the same listener. The state is not set to INIT here, so it stays CLOSE until onOpen.
     */
    public void reconnect() {
        if (state == WebSocketState.INIT
                || webSocketListener == null) {
            return;
        }
        close();
        createSocket();
        socket.connect(webSocketListener);
    }

    public void attachListener() {
        webSocketListener = new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (TokenStore.isDebuggable(context)) {
                    getUri();
                }
                // The retry count is reset and the heartbeat started before the callback runs, and
                // OPENED is set last, so during onOpen2 the state is still INIT or CLOSE.
                setRetryCount(WebSocketClient.this, 0);
                restartHeartbeat(WebSocketClient.this);
                if (listener != null) {
                    listener.onOpen2();
                }
                state = WebSocketState.OPENED;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Text pong replies to the heartbeat are dropped; every other text frame reaches
                // onMessage2.
                if ("pong".equals(text)) {
                    return;
                }
                if (listener != null) {
                    listener.onMessage2(text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                if (TokenStore.isDebuggable(context)) {
                    Objects.toString(bytes);
                }
                if ("pong".equals(bytes.toString())) {
                    return;
                }
                // Binary frames are never passed to the Callback; they go to the base
                // WebSocketListener handler.
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                if (TokenStore.isDebuggable(context)) {
                    getUri();
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (TokenStore.isDebuggable(context)) {
                    getUri();
                }
                // onClose runs before the state becomes CLOSE.
                if (listener != null) {
                    listener.onClose();
                }
                state = WebSocketState.CLOSE;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (TokenStore.isDebuggable(context)) {
                    Objects.toString(response);
                    getUri();
                }
                if (TokenStore.isDebuggable(context)) {
                    Objects.toString(t);
                    getUri();
                }
                // With failures counted from 0, counts 0, 1 and 2 each trigger a reconnect
                // followed by onError; the fourth consecutive failure (count 3) closes the client
                // and sets ERROR without notifying the Callback.
                if (getRetryCount(WebSocketClient.this) >= 3) {
                    close();
                    state = WebSocketState.ERROR;
                    return;
                }
                // The state goes to CLOSE before reconnect because reconnect returns early on
                // INIT, which is still the state when the first open attempt fails.
                state = WebSocketState.CLOSE;
                reconnect();
                setRetryCount(WebSocketClient.this, getRetryCount(WebSocketClient.this) + 1);
                if (listener != null) {
                    listener.onError();
                }
            }
        };
        socket.connect(webSocketListener);
    }

    /**
     * The executor is created when missing. Each call schedules another task; earlier ones are cancelled
     * only by close, which reconnect calls first.
     */
    public final void startHeartbeat() {
        // The executor is recreated when close has shut it down and set it to null.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        heartbeatFuture = executor.scheduleWithFixedDelay(heartbeatTask, interval, interval, TimeUnit.SECONDS);
    }

    /**
     * Sends a binary ping on the heartbeat thread. When sendBytes returns false, reconnect runs on
     * that same thread, and the close inside it shuts down this executor.
     */
    public final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (!socket.sendBytes(new ByteString("ping".getBytes()))) {
                reconnect();
            }
        }
    };

    /**
     * Path and query for the socket; createSocket calls it every time a socket is made.
     */
    public abstract String getUri();

    public enum WebSocketState {
        INIT, OPENED, ERROR, CLOSE;

        public static WebSocketState[] allStates() {
            // Builds a new array on each call, in declaration order.
            return new WebSocketState[]{INIT, OPENED, ERROR, CLOSE};
        }
    }

    /**
     * Called from the socket listener: onError follows each failure that leads to a retry, and
     * onClose follows a completed close.
     */
    public interface Callback {

        void onMessage2(String text);

        void onOpen2();

        void onClose();

        void onError();
    }
}
