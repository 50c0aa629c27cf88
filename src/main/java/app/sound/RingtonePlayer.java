/*
 * A lazily created single instance that plays one sound from a SoundPool once.
 */
package app.sound;

import android.media.SoundPool;

public class RingtonePlayer {

    public static RingtonePlayer instance;
    public SoundPool soundPool;
    public int soundId;
    public int streamId;

    public static RingtonePlayer getInstance() {
        if (instance == null) {
            instance = new RingtonePlayer();
        }
        return instance;
    }

    public void play() {
        // Returns without playing when no pool has been assigned.
        if (soundPool == null) {
            return;
        }
        // A loop count of 0 plays the sound a single time; the stream id is kept for later
        // control.
        streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
    }
}
