/*
 * Live-room socket client: binds a room id and a user id to the base WebSocketClient and builds
 * the connection path from them plus device, platform, scene and carrier details. connect(liveId,
 * userId, callback) has to store the ids before calling super.connect, because super.connect calls
 * createSocket, which calls getUri, which reads them.
 */
package app.live.net;

import android.content.Context;

import app.net.ApiConfig;
import app.util2.DeviceUtil;
import app.util2.SimOperatorUtil;

public class LiveWebSocket extends WebSocketClient {

    public String liveId;
    public String userId;

    public LiveWebSocket(Context context) {
        super(context);
    }

    @Override
    public String getUri() {
        // Values are appended without URL encoding, so a null liveId or userId appears as the text
        // null. Brand and system model are joined with no separator between them.
        StringBuilder builder = new StringBuilder();
        builder.append("ws/live?");
        builder.append("liveId=")
                .append(liveId)
                .append("&userId=")
                .append(userId)
                .append("&deviceId=")
                .append(DeviceUtil.getDeviceId(context, false))
                .append("&platform=Android")
                .append("&domain=")
                .append(ApiConfig.getInstance().getSceneId())
                .append("&carrier=")
                .append(SimOperatorUtil.getSimOperatorName(context))
                .append("&deviceModel=")
                .append(DeviceUtil.getDeviceBrand())
                .append(DeviceUtil.getSystemModel());
        return builder.toString();
    }

    @Override
    public void createSocket() {
        // Host and scheme are passed separately from the path that getUri builds; the host is the
        // setting "live.socket.host" when given.
        socket = new app.net.WebSocketClient(getUri(),System.getProperty("live.socket.host", "socket.live.example"),"wss");
    }

    public void connect(String liveId,String userId,Callback callback){
        this.liveId = liveId;
        this.userId = userId;
        super.connect(callback);
    }
}
