/*
 * Stand-in for DingRTC's audio route base class (org.webrtc.mozi, inside the DingRTC AAR): holds
 * the system AudioManager and the route type; a call route prefers MODE_IN_COMMUNICATION.
 */
package org.webrtc.mozi.voiceengine.device;

import android.content.Context;
import android.media.AudioManager;

public abstract class AbstractAudioDevice {
    protected final Context mContext;
    protected final AudioManager mAudioManager;
    protected final AudioRouteType mType;

    public AbstractAudioDevice(Context context, AudioRouteType type) {
        this.mContext = context;
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mType = type;
    }

    public AudioRouteType getType() {
        return mType;
    }

    public int getPreferAudioMode() {
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    public abstract void activate(ActivateCallback cb);

    public abstract void inactivate();

    public abstract String getName();

    public abstract void checkAndReactivate();
}
