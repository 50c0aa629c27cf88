/*
 * Registers a receiver for the volume-change broadcast on the application context and, on each
 * broadcast, reads the current STREAM_MUSIC index and hands it to the listener. register and
 * unregister pair up, and each returns early when it is already in that state.
 */
package app.gesture2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Watches the system music volume and reports the new STREAM_MUSIC index.
 */
public class VolumeController {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private final Context context;
    private VolumeChangeListener listener;
    private BroadcastReceiver receiver;

    public VolumeController(Context context) {
        // Holding the application context keeps the receiver registration off any activity's
        // lifecycle.
        this.context = context.getApplicationContext();
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The listener is read when the broadcast arrives, so it can be set after
                // register; with no listener set, the broadcast is ignored.
                if (listener == null || !VOLUME_CHANGED_ACTION.equals(intent.getAction())) return;
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am != null) listener.onVolumeChanged(am.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregister() {
        if (receiver == null) return;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is swallowed and the field is cleared so that register can run again.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        receiver = null;
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }
}
