/*
 * Holds integer resource identifiers for the library's layouts, among them the video control
 * panel, the audio player view, the speed and player dialogs and two notify_player layouts. They
 * are constants on a class that is never instantiated.
 */
package com.selveno.bdplayer;

public final class R$layout {
    public static final int bdplayer_layout_video_control_panel = 2131493068;
    public static final int bdplayer_view_audio_player = 2131493069;
    public static final int dialog_full_player_activity = 2131493183;
    public static final int dialog_speed = 2131493191;
    public static final int notify_player_big = 2131493589;
    public static final int notify_player_normal = 2131493590;
    public static final int player_dialog = 2131493606;
    public static final int player_synthesis = 2131493608;

    private R$layout() {
    }
}
