/*
 * Holds static final int constants. Each is a compile-time constant that javac copies into every
 * class that reads it, so a changed value takes effect elsewhere only after those callers are
 * recompiled. The values are distinct and rise with the names in ASCII order, so they can serve as
 * switch case labels without clashing.
 */
package com.selveno.bdcircle;

public final class R$drawable {
    public static final int appreciate_btn_selector = 2131230849;
    public static final int asdk_actionsheet_dialog_background = 2131230852;
    public static final int asdk_color_red_btn_bg = 2131230853;
    public static final int asdk_color_unclickable_bg = 2131230854;
    public static final int asdk_ic_add_image = 2131230855;
    public static final int asdk_ic_down_black = 2131230856;
    public static final int asdk_ic_up_black = 2131230857;
    public static final int asdk_img_beautiful_scenery = 2131230858;
    public static final int asdk_progress_bg = 2131230859;
    public static final int asdk_shape_gray_bg = 2131230860;
    public static final int asdk_shape_red_bg = 2131230861;
    public static final int asdk_shape_top_bg = 2131230862;
    public static final int asdk_text_cursor = 2131230863;
    /**
     * The numbers are not contiguous: asdk_text_cursor is 2131230863 but bg_gray jumps to
     * 2131230905, so no constant can be derived from a neighbour by adding an offset.
     */
    public static final int bg_gray = 2131230905;
    public static final int bg_light_gray_radius_12 = 2131230908;
    public static final int circle_video_approve = 2131231003;
    public static final int circle_video_collect = 2131231004;
    public static final int circle_video_full_btn_bg = 2131231005;
    public static final int circle_video_progressbar = 2131231006;
    public static final int circle_video_progressbar_pause = 2131231007;
    public static final int circle_video_progressbar_seek = 2131231008;
    public static final int circle_video_thumb = 2131231009;
    public static final int circle_video_thumb_pause = 2131231010;
    public static final int circle_video_thumb_seek = 2131231011;
    public static final int collect_btn_selector = 2131231015;
    public static final int follow_btn_selector = 2131231088;
    public static final int point_bg_disable = 2131231738;
    public static final int point_bg_enable = 2131231739;
    public static final int selector_point = 2131231799;
    public static final int video_appreciate_selector = 2131231976;
    public static final int video_collect_selector = 2131231978;
    public static final int white_top_r8 = 2131232011;

    /**
     * The private constructor keeps this final holder from ever being instantiated.
     */
    private R$drawable() {
    }
}
