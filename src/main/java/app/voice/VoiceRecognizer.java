/*
 * Drives a Baidu speech EventManager for recognition and reports text through RecognizerCallback.
 * The constructor registers a network broadcast receiver that reports back through
 * onNetworkStateChanged. It also creates the event manager with a listener that parses partial and
 * final results. start resets the attempt counter and calls startRecognition, which sends
 * asr.start with decoded credentials and VAD settings and counts the attempt. Each asr.exit
 * received while recognizing, with autoFinish on and the network up, triggers another attempt
 * until maxRetries is exceeded. stop clears recognizing, and release cancels the engine and
 * unregisters the receiver.
 */
package app.voice;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.selveno.baiduvoice.NetworkReceiver;
import com.selveno.bdcoder.Coder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRecognizer implements NetworkListener {

    /**
     * Upper bound for retryCount; startRecognition keeps sending while retryCount is at most this,
     * so one start() allows eleven sends before onRetryExhausted.
     */
    public final int maxRetries = 10;

    /**
     * Incremented after each asr.start that is sent and reset only by start().
     */
    public int retryCount = 0;

    /**
     * 事件管理器，用于管理语音识别的事件
     */
    public EventManager eventManager;

    /**
     * 上下文对象
     */
    public final Context context;

    /**
     * 事件监听器，用于处理语音识别的事件
     */
    public final EventListener eventListener;

    public NetworkReceiver networkReceiver;

    public boolean receiverRegistered = false;

    public interface RecognizerCallback {
        void onSuccess(String result);

        void onPartialResult(String partialResult);

        void onFinish();

        void onRetryExhausted();
    }

    public final RecognizerCallback callback;

    public boolean recognizing = false;

    public boolean networkAvailable = true;

    /**
     * Name of the most recent engine event, read by onNetworkStateChanged to avoid restarting when
     * the engine is already ready.
     */
    public String lastEvent = "";

    /**
     * 自动结束识别，启动 VAD
     */
    public boolean autoFinish = true;

    public VoiceRecognizer(Context context, final RecognizerCallback callback) {
        eventListener = new EventListener() {
            @Override
            public void onEvent(String name, String data, byte[] byteData, int offset, int length) {
                // Recorded before any filtering, so events without data still update lastEvent.
                lastEvent = name;
                // On exit, listening resumes when continuous mode is on, stop() has not cleared
                // recognizing, and the network is up; otherwise the session is over and onFinish
                // fires.
                if (name.equals("asr.exit")) {
                    if (autoFinish && recognizing && networkAvailable) {
                        startRecognition();
                        return;
                    }
                    if (VoiceRecognizer.this.callback != null) {
                        VoiceRecognizer.this.callback.onFinish();
                    }
                    return;
                }
                // The remaining events carry their payload as JSON in data; empty payloads are
                // skipped.
                if (data == null || data.isEmpty()) {
                    return;
                }
                if (name.equals("asr.partial")) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // getString throws JSONException when result_type or best_result is
                        // missing; the catch below logs it and drops the event.
                        final String type = object.getString("result_type");
                        if ("final_result".equals(type)) {
                            String text = object.getString("best_result");
                            VoiceRecognizer.this.callback.onSuccess(text);
                            return;
                        }
                        if ("partial_result".equals(type)) {
                            String text = object.getString("best_result");
                            VoiceRecognizer.this.callback.onPartialResult(text);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Must be set before the two helpers below, which both use it.
        this.context = context;
        registerNetworkReceiver();
        createEventManager();
        this.callback = callback;
    }

    /**
     * Also asks the activity for whichever of the three permissions are not yet granted; the
     * answer arrives in the activity's onRequestPermissionsResult under request code 123.
     */
    public VoiceRecognizer(Context context, Activity activity, final RecognizerCallback callback) {
        this(context, callback);
        requestPermissions(context, activity);
    }

    @Override
    public void onNetworkStateChanged(int networkState) {
        // A state of -1 means no network; any other value counts as connected.
        networkAvailable = networkState != -1;
        if (networkAvailable) {
            if (this.recognizing) {
                // Restart only if the engine is not already ready; start() also resets retryCount,
                // so each reconnect gets a fresh set of attempts.
                if (!lastEvent.equals("asr.ready")) {
                    start();
                }
            }
        }
    }

    /**
     * 请求录音和网络权限
     *
     * @param context  上下文对象
     * @param activity 活动对象，用于请求权限
     */
    public final void requestPermissions(Context context, Activity activity) {
        final String[] permissions = new String[]{
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.INTERNET
        };
        ArrayList<String> permissionList = new ArrayList<>();
        final int count = permissions.length;
        for (int i = 0; i < count; i++) {
            String permission = permissions[i];
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // Sized to the missing permissions so toArray fills it in place.
        final String[] list = new String[permissionList.size()];
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(list), 123);
        }
    }

    public void release() {
        releaseEventManager();
        // The flag prevents a second unregisterReceiver call, which would throw
        // IllegalArgumentException.
        if (receiverRegistered) {
            context.getApplicationContext().unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * 创建事件管理器并注册事件监听器
     */
    public final void createEventManager() {
        // Guarded so repeated calls keep one manager and never register the listener twice.
        if (eventManager == null) {
            eventManager = EventManagerFactory.create(context, "asr");
            eventManager.registerListener(eventListener);
        }
    }

    public final void registerNetworkReceiver() {
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver reports back through onNetworkStateChanged. Registration on the application
        // context accepts only senders holding the voice_network permission.
        networkReceiver.setNetWorkListener(this);
        // 注册网络监听器
        context.getApplicationContext().registerReceiver(networkReceiver, filter, "voice_network", null);
        receiverRegistered = true;
    }

    /**
     * 释放事件管理器
     */
    public final void releaseEventManager() {
        if (eventManager == null) {
            return;
        }
        // Cancel comes first so an active session ends before the listener is detached; clearing
        // the field lets createEventManager build a fresh manager later.
        eventManager.send("asr.cancel", "{}", null, 0, 0);
        eventManager.unregisterListener(eventListener);
        eventManager = null;
    }

    /**
     * 初始化事件管理器和语音识别参数，开始语音识别
     */
    public final void startRecognition() {
        // Offline calls return before the counter is touched, so no attempts are used up while
        // disconnected.
        if (NetworkReceiver.getNetworkState(context) == -1) {
            return;
        }
        if (eventManager == null) {
            createEventManager();
        }
        // Example: after start(), sends happen at retryCount 0 through 10, and the twelfth call
        // sees 11 and reports exhaustion instead.
        if (retryCount > maxRetries) {
            if (callback != null) {
                callback.onRetryExhausted();
            }
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        // Each stored credential is passed with the package name to Coder.aesDecoder before use.
        params.put("appid", Coder.aesDecoder(AppConfig.getInstance().getAppId(), context.getPackageName()));
        params.put("key", Coder.aesDecoder(AppConfig.getInstance().getAppKey(), context.getPackageName()));
        params.put("secret", Coder.aesDecoder(AppConfig.getInstance().getAppSecret(), context.getPackageName()));
        params.put("disable-punctuation", true);
        params.put("accept-audio-volume", false);
        // dnn VAD with an endpoint timeout of 800 lets the engine end a session by itself, and the
        // resulting asr.exit drives the restart in the listener; touch mode leaves ending to
        // stop().
        if (autoFinish) {
            params.put("vad", "dnn");
            params.put("vad.endpoint-timeout", 800);
        } else {
            params.put("vad", "touch");
        }
        params.put("accept-audio-volume", false);
        String json = (new JSONObject(params)).toString();
        eventManager.send("asr.start", json, null, 0, 0);
        // Counted only after a send, so the early returns above never use up an attempt.
        retryCount++;
    }

    public void start() {
        recognizing = true;
        retryCount = 0;
        startRecognition();
    }

    public void stop() {
        if (eventManager == null) {
            return;
        }
        // Clearing recognizing before asr.stop makes the following asr.exit report onFinish
        // instead of restarting.
        recognizing = false;
        eventManager.send("asr.stop", null, null, 0, 0);
    }

    /**
     * Read at the next startRecognition and on each asr.exit; a session already running keeps its
     * VAD mode.
     */
    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }
}
