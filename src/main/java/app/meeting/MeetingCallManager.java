/*
 * Process-wide holder for meeting call state: the ring channel id, logo images, the selection
 * limit, the organisation and meeting-code flags, and a SoundPool that plays a looping dialing
 * tone. init must run before playDialing, because it creates the pool, loads the tone and
 * registers the RTC callback that opens meeting screens. That callback sends a joined event to the
 * online meeting screen. Any other event goes to the create screen, as a join when joinType is 1
 * and otherwise as an invitation carrying capture and userMac.
 */
package app.meeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.SoundPool;

import app.callback.RtcCallbackManager;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.activity.MeetingCreateActivity;
import com.selveno.bdrtc.activity.OnlineMeetingActivity;

public class MeetingCallManager {
    public boolean meetingCodeEnable = false;
    //用户是否已加入组织
    public boolean inOrg = false;
    // 默认最多可选50个
    public int maxSelect = 50;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public volatile static MeetingCallManager instance;
    public String ringChannelId;
    public SoundPool soundPool;
    public int dialingSoundId;
    public int playingStreamId;
    public Drawable videoDrawable;
    public Bitmap logoBitmap;
    public Icon logoIcon;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MeetingCallManager getInstance() {
        if (instance == null) {
            synchronized (MeetingCallManager.class) {
                if (instance == null) {
                    instance = new MeetingCallManager();
                }
            }
        }
        return instance;
    }

    public final void registerRtcCallback(){
        RtcCallbackManager.getInstance().setRtcCallback(new RtcCallbackManager.RtcCallback() {
            @Override
            public void onRtcJoined(Context activity) {
                OnlineMeetingActivity.start(activity);
            }

            @Override
            public void onRtcEvent(Context activity, int event, String roomNumber, String capture, String userMac, int joinType) {
                if(joinType == 1){
                    MeetingCreateActivity.startJoin(activity,roomNumber);
                }else{
                    MeetingCreateActivity.startInvited(activity, roomNumber,capture,userMac);
                }
            }

        });
    }

    public void init(Context context,String ringChannelId_, Bitmap largeIcon, Icon logoIcon) {
        registerRtcCallback();
        ringChannelId = ringChannelId_;
        this.logoIcon = logoIcon;
        this.logoBitmap = largeIcon;
        // The pool allows up to 10 simultaneous streams, and the signalling usage marks the tone
        // as part of call setup for the audio system.
        soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING).build()).build();
        // load is asynchronous, so a play call made before loading finishes may produce no sound.
        dialingSoundId = soundPool.load(context, R.raw.dialing, 1);
    }

    public boolean isInOrg() {
        return inOrg;
    }

    public boolean isMeetingCodeEnable() {
        return meetingCodeEnable;
    }

    public void playDialing() {
        // A loop count of -1 repeats the tone until stopDialing is called; the returned stream id
        // is kept so that stop can target it.
        playingStreamId = soundPool.play(dialingSoundId, 1, 1, 1, -1, 1);
    }

    public void stopDialing() {
        // Does nothing when init never ran, so stopping before any setup throws nothing.
        if(soundPool!=null) {
            soundPool.stop(playingStreamId);
        }
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public Icon getLogoIcon() {
        return logoIcon;
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public String getRingChannelId() {
        return ringChannelId;
    }

    public Drawable getVideoDrawable() {
        return videoDrawable;
    }

    public void setInOrg(boolean inOrg) {
        this.inOrg = inOrg;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setMeetingCodeEnable(boolean meetingCodeEnable) {
        this.meetingCodeEnable = meetingCodeEnable;
    }

    public void setVideoDrawable(Drawable videoDrawable) {
        this.videoDrawable = videoDrawable;
    }
}
