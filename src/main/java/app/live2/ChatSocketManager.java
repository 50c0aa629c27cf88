/*
 * Keeps one shared chat socket and forwards its events to a single SocketCallback. Callers must
 * call connect first: it builds the WebSocketClient from the fixed path plus the stored token and
 * records the callback. Then open starts the connection and maps OkHttp's listener events onto
 * that callback. send and disconnect also need the socket that connect sets. The instance is
 * created lazily and keeps the Context from the first getInstance call.
 */
package app.live2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.WebSocketClient;

import com.selveno.bdconnector.data.TokenStore;

import java.util.Objects;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class ChatSocketManager {

    /**
     * This path ends in the query key; connect appends the token directly after it, with no
     * encoding.
     */
    public final String url = "mywebsocket/api/websocketmsg/anchorMsg?jspCode=";
    public WebSocketClient socket;
    public SocketCallback listener;
    public final String tag = ChatSocketManager.class.getName();
    public Context context;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    public static ChatSocketManager instance;
    public static ChatSocketManager getInstance(Context context) {
        if(instance == null) {
            instance = new ChatSocketManager(context);
        }
        return instance;
    }

    public ChatSocketManager(Context context) {
        this.context = context;
    }


    public void open() {
        TokenStore.isDebuggable(context);

        // Throws NullPointerException if connect has not yet set socket.
        socket.connect(new WebSocketListener() {
            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                TokenStore.isDebuggable(context);
                if(listener != null) {
                    listener.onOpen();
                }
            }
            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                TokenStore.isDebuggable(context);
                if(listener != null) {
                    listener.onMessage(text);
                }

            }
            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull ByteString bytes) {
                // Binary frames are never passed to the listener; only text frames reach
                // SocketCallback.onMessage.
                if (TokenStore.isDebuggable(context)) {
                    bytes.toString();
                }
                super.onMessage(webSocket, bytes);
            }
            @Override
            public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                TokenStore.isDebuggable(context);
                if(listener != null) {
                    listener.onClosing();
                }
            }
            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                TokenStore.isDebuggable(context);
                if(listener != null) {
                    listener.onClosed();
                }
            }
            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
                if(TokenStore.isDebuggable(context)) {
                    Objects.toString(response);
                }
                if(TokenStore.isDebuggable(context)) {
                    Objects.toString(t);
                }
                // When a response exists, the callback gets the HTTP response message; otherwise
                // it gets the throwable's message, which may be null.
                if(listener != null) {
                //when network error message
                if(response != null) {
                    listener.onError(response.message());
                } else {
                    listener.onError(t.getMessage());
                }
                }
            }
        });

    }

    public void connect(SocketCallback listener) {
        // Each call replaces both the socket and the listener; this method does not close the
        // previous socket.
        socket = new WebSocketClient(url + TokenStore.getToken(context));
        this.listener = listener;
    }

    public boolean send(String text) {
        return socket.sendText(text);
    }

    public void disconnect() {
        socket.close();
    }

    /**
     * Mirrors the listener events except binary messages; onError carries only a text message, not
     * the throwable.
     */
    public interface SocketCallback {
        void onOpen();
        void onMessage(String text);
        void onClosing();
        void onError(String text);
        void onClosed();
    }

}
