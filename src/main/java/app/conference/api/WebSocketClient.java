/*
 * Keeps one shared socket link to the message endpoint. getInstance returns a lazily created
 * instance. connect builds the underlying client for the path plus the stored token and keeps the
 * listener. listen opens the connection and relays open, text-message, close and failure events to
 * that listener. Calls must go connect first, then listen. sendMessage and disconnect act on the
 * client that connect created.
 */
package app.conference.api;

import android.content.Context;

import com.selveno.bdconnector.data.TokenStore;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketClient {

    public final String TAG = WebSocketClient.class.getName();

    public app.net.WebSocketClient client;
    public MessageCallback listener;
    public static WebSocketClient instance;
    public final String path = "mywebsocket/api/websocketmsg/lnoamsg?jspCode=";

    public final Context context;

    public WebSocketClient(Context context){
        this.context = context;
    }

    /**
     * The context given on the first call is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static WebSocketClient getInstance(Context context){
        if(instance == null){
            instance = new WebSocketClient(context);
        }
        return instance;
    }

    public void disconnect(){
        client.close();
    }

    /**
     * The token is read at this moment and appended to the path after jspCode=, so a changed token
     * needs a new connect. The connection itself opens only in listen.
     */
    public void connect(MessageCallback listener){
        String token = TokenStore.getToken(context);
        client = new app.net.WebSocketClient(path + token);
        this.listener = listener;
    }

    public boolean sendMessage(String data){
        return client.sendText(data);
    }

    public void listen(){
        client.connect(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (listener != null) {
                    listener.onConnected();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (listener != null) {
                    listener.onMessageReceived(text);
                }
            }

            // Binary frames are not forwarded to the listener.
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }

            // A rejected handshake comes with a response, whose HTTP message is reported. Other
            // failures report the exception's message.
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (listener != null) {
                    if (response != null) {
                        listener.onError(response.message());
                    } else {
                        listener.onError(t.getMessage());
                    }
                }
            }
        });
    }

    public interface MessageCallback {
        void onConnected();
        void onError(String message);
        void onDisconnected();
        void onMessageReceived(String data);
    }
}
