/*
 * Holds one shared manager per process whose websocket tells this device when the signed-in
 * account logs in elsewhere. connect builds the socket URL from the encrypted user id and device
 * id and registers a Handler, and socket messages reach handleMessage. A message with what 1 whose
 * data uid matches the current user but whose deviceid differs from this device forces a local
 * logout. disconnect closes the socket only when connect has created one.
 */
package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.RsaCipher;
import app.net.ApiConfig;
import app.util2.DeviceUtil;
import config.LoginManager;
import websocket.WebSocketClient;

public class LoginSocketManager {

    public static LoginSocketManager instance;

    public final String TAG = "LoginWebSocket";
    public final Context context;
    /**
     * The Handler binds to the looper of the thread that constructs the first instance, so that
     * thread needs a looper, and messages posted to this Handler are handled there.
     */
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1: {
                    try {
                        JSONObject jsonObject= new JSONObject((String) message.obj);
                        // Only payloads with code 0 are examined; a malformed payload, or one
                        // missing data, uid or deviceid, throws JSONException and is printed and
                        // ignored.
                        if(jsonObject.getInt("code")==0) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            // 同一账号在其他设备登录时退出当前登录
                            if (dataObject.getString("uid").equals(ApiConfig.getInstance().getUserId()) && !dataObject.getString("deviceid").equals(DeviceUtil.getDeviceId(context, false))) {
                                LoginManager.getInstance().logout(context);
                                LoginManager.getInstance().notifyTopActivity();
                                LoginManager.getInstance().resetUserData(context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 200: {
                    Objects.toString(message.obj);
                    break;
                }
                case 204: {
                    Objects.toString(message.obj);
                    break;
                }
            }
        }
    };
    public WebSocketClient socket;
    public LoginSocketManager(Context context) {
        // Keeping the application context stops the static instance from holding on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static LoginSocketManager getInstance(Context context) {
        if (null == instance) {
            instance = new LoginSocketManager(context);
        }

        return instance;
    }

    public void connect() {
        String uid = ApiConfig.getInstance().getUserId();
        // With no signed-in user id nothing is opened, and any socket from an earlier call stays
        // as it was.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // Each '/' in the encrypted values is replaced with '$' before they are placed in the
        // query string.
        String encryptedUid=RsaCipher.encrypt(uid).replace("/","$");
        String deviceId = RsaCipher.encrypt(DeviceUtil.getDeviceId(context, false)).replace("/","$");

             socket= new WebSocketClient("wss://"+ ApiConfig.getInstance().getUrl()+":443/cloud/apis/nettywebsocket/connect?uid="+ encryptedUid + "&deviceid=" + deviceId);

            socket.registerHandler(handler);
            socket.connectAsync();

    }

    public void disconnect() {
        if (null != socket) {
            socket.closeAsync();
        }
    }
}
