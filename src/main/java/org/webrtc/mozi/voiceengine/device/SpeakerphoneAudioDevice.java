/*
 * Routes audio to the loudspeaker: activate reports success to an optional callback, then turns
 * speakerphone on through AudioManagerCompat. checkAndReactivate reads the AudioManager state,
 * restores the preferred mode, stops Bluetooth SCO when it is on, and reapplies the route if
 * needed; any exception there is logged, not thrown.
 */
package org.webrtc.mozi.voiceengine.device;

import android.content.Context;

import org.webrtc.mozi.Logging;

public class SpeakerphoneAudioDevice extends AbstractAudioDevice {
    private static final String TAG = "SpeakerphoneAudioDevice";
    public SpeakerphoneAudioDevice(Context context) {
        super(context, AudioRouteType.Speakerphone);
    }

    @Override
    public void activate(ActivateCallback cb) {
        // Success is reported before the route changes, and a null callback is skipped, since
        // checkAndReactivate passes null.
        if (null != cb) {
            cb.onActivateSuccess(this);
        }
        AudioManagerCompat.setSpeakerphoneOn(mAudioManager, true, false);
    }

    @Override
    public void inactivate() {
    }

    @Override
    public String getName() {
        return "speaker";
    }

    @Override
    public void checkAndReactivate() {
        try {
            int mode = mAudioManager.getMode();
            boolean isSpeakerPhoneOn = mAudioManager.isSpeakerphoneOn();
            boolean scoOn = mAudioManager.isBluetoothScoOn();
            Logging.i(TAG, "current audioMode: " + mode + ", isSpeakerPhoneOn: " + isSpeakerPhoneOn + ", scoOn: " + scoOn);
            if (mode != getPreferAudioMode()) {
                mAudioManager.setMode(getPreferAudioMode());
            }
            if (scoOn) {
                mAudioManager.stopBluetoothSco();
                mAudioManager.setBluetoothScoOn(false);
            }
            // Speakerphone being off means the loudspeaker route was lost, so it is reapplied
            // without a callback; inactivate does nothing here.
            if (!isSpeakerPhoneOn) {
                this.inactivate();
                this.activate(null);
            }
        } catch (Exception e) {
            Logging.e(TAG, "checkAndReactivate error:" + e.getMessage());
        }
    }
}
