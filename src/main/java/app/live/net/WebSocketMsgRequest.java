/*
 * Supplies the socket path for WebSocketClient: getUri appends the token stored for this context
 * to basePath as the jspCode value, and connect only delegates to the superclass.
 */
package app.live.net;

import android.content.Context;

import com.selveno.bdconnector.data.TokenStore;

public class WebSocketMsgRequest extends WebSocketClient {

    public final String basePath = "mywebsocket/api/websocketmsg/msg?jspCode=";

    public WebSocketMsgRequest(Context context) {
        super(context);
    }

    @Override
    public void connect(Callback callback) {
        super.connect(callback);
    }

    @Override
    public String getUri() {
        return basePath + TokenStore.getToken(context);
    }

}
