package com.selveno.baiduvoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.voice.NetworkListener;

/**
 * Registered by VoiceRecognizer for wifi and connectivity broadcasts; hands the new network state
 * to its listener.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private NetworkListener listener;

    public void setNetWorkListener(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetworkStateChanged(getNetworkState(context));
        }
    }

    /**
     * -1 when no network is connected, else the type of the active network.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
