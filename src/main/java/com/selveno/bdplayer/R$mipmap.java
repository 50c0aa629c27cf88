/*
 * Holds integer resource identifiers for bitmap icons stored as mipmap resources. These cover the
 * audio player's play, pause, next and close buttons as well as the video player's back, screen
 * size, volume, loading and play or pause icons. The private constructor keeps the class a holder
 * of constants only.
 */
package com.selveno.bdplayer;

public final class R$mipmap {
    public static final int audio_close_btn = 2131623980;
    public static final int audio_next_btn = 2131623984;
    /**
     * The _black entries sit beside the plain entries of the same button, so next, pause and play
     * each have two icons.
     */
    public static final int audio_next_btn_black = 2131623985;
    public static final int audio_pause_btn = 2131623993;
    public static final int audio_pause_btn_black = 2131623994;
    public static final int audio_play_btn = 2131623995;
    public static final int audio_play_btn_black = 2131623996;
    public static final int bdplayer_bg_loading = 2131624004;
    public static final int bdplayer_bottom_pause = 2131624005;
    public static final int bdplayer_bottom_play = 2131624006;
    public static final int bdplayer_brightness = 2131624007;
    public static final int bdplayer_center_pause = 2131624008;
    public static final int bdplayer_center_play = 2131624009;
    public static final int bdplayer_icon_back = 2131624010;
    public static final int bdplayer_icon_full_screen = 2131624011;
    public static final int bdplayer_icon_narrow = 2131624012;
    public static final int bdplayer_icon_pause = 2131624013;
    public static final int bdplayer_icon_small_screen = 2131624014;
    public static final int bdplayer_icon_start = 2131624015;
    public static final int bdplayer_icon_volume = 2131624016;
    public static final int bdplayer_icon_volume_hover = 2131624017;
    public static final int bdplayer_pause_btn = 2131624018;
    public static final int bdplayer_tv = 2131624019;
    public static final int bdplayer_volume = 2131624020;
    public static final int digital_close_icon_ = 2131624157;
    public static final int short_video_play_btn = 2131624534;

    private R$mipmap() {
    }
}
