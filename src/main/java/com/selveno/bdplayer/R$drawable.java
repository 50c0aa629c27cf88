/*
 * Holds integer resource identifiers for drawables whose names mark them as player, audio, seek
 * bar, shadow, loading and speed graphics. Callers read them through static fields.
 */
package com.selveno.bdplayer;

public final class R$drawable {
    public static final int audio_play_selector = 2131230869;
    public static final int audio_player_bg = 2131230870;
    public static final int bdplayer_bg_btn_corner_stroke_white = 2131230880;
    public static final int bdplayer_bottom_shadow_bg = 2131230881;
    public static final int bdplayer_center_play_selector = 2131230882;
    public static final int bdplayer_progress_custom = 2131230883;
    public static final int bdplayer_screen_selector = 2131230884;
    public static final int bdplayer_seek_bar_video_white = 2131230885;
    public static final int bdplayer_seek_thumb_video_white = 2131230886;
    public static final int bdplayer_selector_bottom_video_play = 2131230887;
    public static final int bdplayer_selector_video_play = 2131230888;
    public static final int bdplayer_selector_volume = 2131230889;
    public static final int bdplayer_title_shadow_bg = 2131230890;
    public static final int bdplayer_video_loading = 2131230891;
    public static final int small_video_progressbar = 2131231834;
    public static final int speed_white_border = 2131231842;

    /**
     * The private constructor stops anyone from creating an instance, since only the static
     * identifiers are meant to be used.
     */
    private R$drawable() {
    }
}
