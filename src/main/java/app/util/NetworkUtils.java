/*
 * Reads the active network's capabilities to answer connection questions, maps the cellular data
 * type to a generation number, formats player times, sets an activity's orientation, and ties a
 * network-loss toast to an activity's lifecycle. Each check queries ConnectivityManager again, so
 * the answers reflect the moment of the call.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Locale;

import toast.ToastUtil;

/**
 * Connection state checks, player time formatting and the host activity's screen orientation.
 */
public class NetworkUtils {

    /**
     * Returns null when the service or the active network is missing, and every caller treats null
     * as false.
     */
    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return null;
        }
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // Checks only that the network claims internet capability. It does not check that the
        // network is validated.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifi(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /**
     * 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 5G; 0 for no or another network, or a mobile generation this
     * app may not read (no phone state permission).
     */
    public static int getNetworkType(Context context) {
        // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular transports
        // counts as 1.
        if (isWifi(context)) {
            return 1;
        }
        if (!isMobileNetwork(context)) {
            return 0;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type;
        try {
            // Without the phone state permission this throws SecurityException, which is reported
            // as 0.
            type = tm.getDataNetworkType();
        } catch (SecurityException e) {
            return 0;
        }
        switch (type) {
            // These types map to 2 (2G).
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            // These types map to 3 (3G).
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted as 4 together with LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                // Unknown types, and any type not listed above, give 0.
                return 0;
        }
    }

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String formatTime(long ms) {
        // Negative input is clamped to 0, and the milliseconds are truncated. For example,
        // 3,725,999 ms is 3725 s, giving h=1, m=2, s=5 and the result "01:02:05". 59,999 ms gives
        // "00:59".
        long seconds = Math.max(ms, 0) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // Locale.US keeps the digits ASCII whatever the device language.
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Sets an ActivityInfo.SCREEN_ORIENTATION_* value on the context's activity; other contexts are
     * left alone.
     */
    public static void setScreenOrientation(Context context, int orientation) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
    }

    /**
     * Watches the network while the (full-screen player) activity lives: losing the connection
     * shows a toast. The watch ends when the activity is destroyed.
     */
    public static void register(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a Lifecycle the callback could never be unregistered, so such activities get no
        // watch.
        if (cm == null || !(activity instanceof LifecycleOwner)) {
            return;
        }
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLost(Network network) {
                // Network callbacks arrive on a ConnectivityManager thread, so the toast is posted
                // to the UI thread.
                activity.runOnUiThread(() -> ToastUtil.show("网络已断开"));
            }
        };
        // Each call registers a separate callback. Calling register twice for one activity shows
        // two toasts per loss until the activity is destroyed.
        cm.registerDefaultNetworkCallback(callback);
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Unregistering on ON_DESTROY releases the callback, which holds a reference to
                // the activity.
                cm.unregisterNetworkCallback(callback);
            }
        });
    }
}
