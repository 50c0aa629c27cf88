/*
 * Maps each view identifier name to an integer resource identifier, covering audio player
 * controls, notify_ controls, video control panel parts and speed entries. Code finds views by
 * these constants, so each value must match the identifier in the compiled resource table. The
 * fields are static final ints with constant initializers, so the Java compiler inlines them into
 * the classes that read them, and a changed value only reaches those classes when they are
 * recompiled.
 */
package com.selveno.bdplayer;

public final class R$id {
    /**
     * Identifiers prefixed audio_ name the parts of the audio player view; the notify_ entries
     * further down repeat the same part names under a different prefix.
     */
    public static final int audio_close_btn = 2131296481;
    public static final int audio_next_btn = 2131296493;
    public static final int audio_play_btn = 2131296496;
    public static final int audio_player = 2131296497;
    public static final int audio_player_container = 2131296498;
    public static final int audio_player_cover = 2131296499;
    public static final int audio_player_title = 2131296500;
    public static final int back = 2131296525;
    public static final int bdplayer_video_fullscreen_id = 2131296543;
    public static final int bdplayer_video_tiny_id = 2131296544;
    public static final int bottom_container = 2131296587;
    public static final int bottom_seek_progress = 2131296591;
    public static final int cbBottomPlay = 2131296728;
    public static final int center_play = 2131296738;
    public static final int controlPlane = 2131296895;
    public static final int cover = 2131296910;
    public static final int current = 2131296925;
    public static final int imgOperation = 2131297355;
    public static final int ivVolume = 2131297407;
    public static final int layout_bottom = 2131297442;
    public static final int layout_top = 2131297447;
    public static final int llAlert = 2131297526;
    public static final int llOperation = 2131297527;
    public static final int llProgressTime = 2131297528;
    public static final int loading = 2131297542;
    public static final int notify_audio_close = 2131297881;
    public static final int notify_audio_cover = 2131297882;
    public static final int notify_audio_next = 2131297883;
    public static final int notify_audio_play = 2131297884;
    public static final int notify_audio_player = 2131297885;
    public static final int notify_audio_pre = 2131297886;
    public static final int notify_audio_title = 2131297887;
    public static final int pbOperation = 2131297966;
    public static final int play_btn = 2131298010;
    public static final int player = 2131298020;
    public static final int progress = 2131298129;
    public static final int screen_full = 2131298320;
    public static final int screen_projection = 2131298321;
    public static final int speed = 2131298486;
    public static final int speed0_5 = 2131298487;
    public static final int speed0_75 = 2131298488;
    public static final int speed1 = 2131298489;
    public static final int speed1_25 = 2131298490;
    public static final int speed1_5 = 2131298491;
    public static final int speed2 = 2131298492;
    public static final int speed_dialog = 2131298493;
    public static final int start_layout = 2131298529;
    public static final int total = 2131298700;
    public static final int tvAlert = 2131298718;
    public static final int tvConfirm = 2131298721;
    public static final int tvProgressTime = 2131298726;
    public static final int tvTitle = 2131298728;
    public static final int video_cover = 2131298852;

    /**
     * The private constructor keeps the class a plain holder of constants.
     */
    private R$id() {
    }
}
