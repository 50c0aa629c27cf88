/*
 * Names 33 mipmap image entries as int constants in alphabetical order, with values ascending from
 * able_speak_volume at 2131623936 to short_video_more at 2131624533.
 */
package com.selveno.bdrtc;

public final class R$mipmap {
    public static final int able_speak_volume = 2131623936;
    public static final int arrow_right = 2131623963;
    public static final int back_dark = 2131623999;
    public static final int dialing_bg = 2131624152;
    public static final int enable_speak_volume = 2131624190;
    public static final int four_square_sel = 2131624201;
    public static final int four_square_un = 2131624202;
    /**
     * meeting_camera_reverse through meeting_video_enable occupy twenty consecutive values,
     * 2131624330 to 2131624349, one per field.
     */
    public static final int meeting_camera_reverse = 2131624330;
    public static final int meeting_create_mac_disable = 2131624331;
    public static final int meeting_create_mac_enable = 2131624332;
    public static final int meeting_create_video_disable = 2131624333;
    public static final int meeting_create_video_enable = 2131624334;
    public static final int meeting_delete = 2131624335;
    public static final int meeting_hang_up = 2131624336;
    public static final int meeting_icon = 2131624337;
    public static final int meeting_mac_disable = 2131624338;
    public static final int meeting_mac_enable = 2131624339;
    public static final int meeting_more = 2131624340;
    public static final int meeting_pick_up = 2131624341;
    public static final int meeting_start_bottom_layout = 2131624342;
    public static final int meeting_start_bottom_mac_disable = 2131624343;
    public static final int meeting_start_bottom_mac_enable = 2131624344;
    public static final int meeting_start_bottom_menber = 2131624345;
    public static final int meeting_start_bottom_video_disable = 2131624346;
    public static final int meeting_start_bottom_video_enable = 2131624347;
    public static final int meeting_vide_disableo = 2131624348;
    public static final int meeting_video_enable = 2131624349;
    /**
     * nine_square_sel and nine_square_un (2131624387, 2131624388), like four_square_sel and
     * four_square_un (2131624201, 2131624202), sit side by side because "sel" sorts before "un".
     */
    public static final int nine_square_sel = 2131624387;
    public static final int nine_square_un = 2131624388;
    public static final int org_icon = 2131624397;
    public static final int org_sel_icon = 2131624398;
    public static final int pic_loading = 2131624406;
    public static final int short_video_more = 2131624533;

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private R$mipmap() {}
}
