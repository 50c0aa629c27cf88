/*
 * Prepares one WebSocket request from a path, host and scheme, and owns the OkHttp client that
 * opens it. connect has to be called before sendText or sendBytes can deliver anything, and close
 * ends the socket and stops the client's dispatcher.
 */
package app.net;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketClient {
    public final Request request;
    public final OkHttpClient client;
    public WebSocket socket;

    public WebSocketClient(String ws_url) {
        this(ws_url, "wss");
    }

    public WebSocketClient(String ws_url, String prefix) {
        this(ws_url, ApiConfig.getInstance().getUrl() + "/cloud/apis", prefix);
    }

    public WebSocketClient(String ws_url, String server_host, String prefix) {
        this.client = new OkHttpClient.Builder()
                .addInterceptor(HttpLogging.createLogger(false))
                .build();

        String url = prefix + "://" + server_host + "/" + ws_url;

        request = new Request.Builder()
                .get()
                .url(url)
                .build();
    }

    public void close() {
        // Code 1000 is a normal closure. Shutting down the executor leaves this client unable to
        // run further calls.
        if (socket != null) socket.close(1000, null);
        client.dispatcher().executorService().shutdown();
    }

    public boolean sendText(String text) {
        if (socket == null) return false;
        return socket.send(text);
    }

    public boolean sendBytes(ByteString bs) {
        if (socket == null) return false;
        return socket.send(bs);
    }

    public void connect(WebSocketListener listener) {
        // Cancels calls still queued or running on this client's dispatcher before the new socket
        // replaces the stored one.
        client.dispatcher().cancelAll();
        this.socket = client.newWebSocket(request, listener);
    }

    public OkHttpClient getClient() {
        return client;
    }
}
