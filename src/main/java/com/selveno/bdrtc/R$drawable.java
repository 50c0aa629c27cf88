/*
 * Names forty-five drawable entries as int constants, listed alphabetically with values that rise
 * in the same order; the class only holds these constants and cannot be instantiated.
 */
package com.selveno.bdrtc;

public final class R$drawable {
    /**
     * Each field is a static final int set from a literal, so Java copies its value into every
     * class that reads it, and a changed number here takes effect elsewhere only after those
     * classes are recompiled.
     */
    public static final int btn_meeting_blue = 2131230955;
    public static final int checkbox = 2131230997;
    public static final int checkbox_selected = 2131230998;
    public static final int checkbox_selected_un = 2131230999;
    /**
     * Values are not contiguous: checkbox_unselected is 2131231000 but the next field,
     * conference_btn_r8, is 2131231022, so no drawable can be reached by adding an offset to
     * another.
     */
    public static final int checkbox_unselected = 2131231000;
    public static final int conference_btn_r8 = 2131231022;
    public static final int conference_btn_r8_disable = 2131231023;
    public static final int conference_btn_r8_selector = 2131231024;
    public static final int confirm_btn_bg = 2131231025;
    public static final int four_square_selector = 2131231092;
    public static final int gray1e_r18 = 2131231114;
    public static final int gray3_r6 = 2131231116;
    public static final int gray3_r8 = 2131231117;
    public static final int gray_f6_r6 = 2131231126;
    public static final int ic_fas_fa_chevron_down = 2131231216;
    public static final int ic_fas_fa_chevron_right = 2131231217;
    public static final int ic_fas_fa_search_copy = 2131231218;
    public static final int ic_mb_plus = 2131231225;
    public static final int ic_md_arrow_right = 2131231227;
    public static final int meeting_arrow_down = 2131231626;
    public static final int meeting_border_r4 = 2131231627;
    public static final int meeting_create_mac_selector = 2131231628;
    public static final int meeting_create_video_selector = 2131231629;
    public static final int meeting_edit_cursor = 2131231630;
    public static final int meeting_over_bg = 2131231631;
    public static final int meeting_preview_bg = 2131231632;
    public static final int meeting_r8 = 2131231633;
    /**
     * A shared name does not mean a shared value: this meeting_start_bottom_mac is 2131231634,
     * while the id field of the same name is 2131297661.
     */
    public static final int meeting_start_bottom_mac = 2131231634;
    public static final int meeting_start_bottom_video = 2131231635;
    public static final int nav_close_white = 2131231690;
    public static final int nine_square_selector = 2131231695;
    public static final int no_camera_cirlce_selector = 2131231696;
    public static final int org_arrow = 2131231717;
    public static final int pager_point = 2131231720;
    public static final int search_bg_gray = 2131231785;
    public static final int tag_r4 = 2131231852;
    public static final int text_white_cursor = 2131231857;
    public static final int trans_50_circle = 2131231897;
    public static final int trans_bg_50_r25 = 2131231908;
    public static final int trans_bg_50_r4 = 2131231909;
    public static final int trans_bg_50_r8 = 2131231910;
    public static final int transfull_bg = 2131231917;
    public static final int white_r10 = 2131231997;
    public static final int white_r18 = 2131231999;
    public static final int white_top_r10 = 2131232007;

    private R$drawable() {}
}
