package app.voice;

/**
 * Told the network state whenever it changes: -1 offline, else the ConnectivityManager type of
 * the active network.
 */
public interface NetworkListener {
    void onNetworkStateChanged(int networkState);
}
