/*
 * Wraps one WebSocketClient for the signed-in user and forwards its text events to a single
 * SocketCallback. Callers set the callback, call connect to build the client from the saved user,
 * and then call attachListener. attachListener hands the client a listener that relays open, text,
 * close and failure events. connect closes any previous client first, and when no user is saved it
 * shows a toast and opens the login screen instead. The manager is a lazily created static
 * singleton that keeps the Activity it was first built with.
 */
package app.meeting3;

import android.app.Activity;

import app.callback.LinkOpener;
import app.net.WebSocketClient;
import toast.ToastUtil;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class OaWebSocketManager {
    public final String tag = OaWebSocketManager.class.getName();
    public final String path = "oawebsocket?token=";
    public final Activity activity;
    public WebSocketClient socket;
    /**
     * Read each time an event arrives, so it can be set or swapped after attachListener. A null
     * callback makes events silent.
     */
    public SocketCallback callback;

    public interface SocketCallback {
        void onClosed();
        void onFailure(String message);
        void onMessage(String text);
        void onOpen();
    }

    public static OaWebSocketManager instance;

    /**
     * Not synchronized. Later calls ignore their activity argument and return the first manager.
     */
    public static OaWebSocketManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new OaWebSocketManager(activity);
        }
        return instance;
    }

    public OaWebSocketManager(Activity activity) {
        this.activity = activity;
    }

    public void disconnect() {
        if (socket == null) return;
        socket.close();
    }

    public void connect() {
        User user = UserSave.getUser(activity);
        if (user == null) {
            ToastUtil.show("请先登录");
            LinkOpener.openLogin(activity);
            return;
        }

        // Closes the previous client before its reference is overwritten below.
        disconnect();
        // The user id fills the token query parameter, so for id 42 the path is
        // oawebsocket?token=42. Events reach the callback only after attachListener passes the
        // listener through socket.connect.
        socket = new WebSocketClient(path + user.getId(), "https");
    }

    public boolean send(String text) {
        // Returns false when connect has never built a client, otherwise the client's own result.
        if (socket == null) return false;
        return socket.sendText(text);
    }

    public void attachListener() {
        if (socket == null) return;
        socket.connect(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (callback != null) {
                    callback.onOpen();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames go to the base listener, which ignores them, so they never reach
                // the callback.
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (callback != null) {
                    callback.onMessage(text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket,
                                  Throwable t,
                                  Response response) {
                if (callback != null) {
                    // A failure that carries an HTTP response reports that response's status
                    // message. Otherwise it reports the throwable's message, which can be null.
                    if (response != null) {
                        callback.onFailure(response.message());
                    } else {
                        callback.onFailure(t.getMessage());
                    }
                }
            }
        });
    }

    public void setCallback(SocketCallback callback) {
        this.callback = callback;
    }
}
