/*
 * Holds mipmap resource identifiers for images loaded through lookups such as Context.getDrawable
 * or ImageView.setImageResource. Constants run in ASCII name order with rising values, from
 * banner_tag_review at 2131624000 to voice_play at 2131624754.
 */
package com.selveno.bdelements;

public final class R$mipmap {
    public static final int banner_tag_review = 2131624000;
    public static final int banner_volume_off = 2131624001;
    public static final int banner_volume_on = 2131624002;
    public static final int delete = 2131624150;
    public static final int downsave = 2131624180;
    /**
     * These three element_anchor_ names repeat in R$drawable with other values, so switching the
     * class at the call site changes which entry is loaded.
     */
    public static final int element_anchor_bg = 2131624181;
    public static final int element_anchor_bg_cover = 2131624182;
    public static final int element_anchor_dialog_bg = 2131624183;
    public static final int element_anchor_person = 2131624184;
    public static final int element_anchor_text1 = 2131624185;
    public static final int element_anchor_text2 = 2131624186;
    public static final int element_anchor_text3 = 2131624187;
    public static final int element_anchor_text_bg = 2131624188;
    public static final int fa_home = 2131624191;
    public static final int fiction_search_background = 2131624195;
    public static final int fiction_video_cover = 2131624196;
    public static final int home_back = 2131624222;
    /**
     * hot_10 sits between hot_1 and hot_2 because names sort as text: hot_1 is 2131624223, hot_10
     * is 2131624224 and hot_2 is 2131624225. Adding N minus 1 to hot_1 therefore gives hot_10 when
     * N is 2, not hot_2, so each of the ten must be named directly, for example in an array built
     * in the wanted order.
     */
    public static final int hot_1 = 2131624223;
    public static final int hot_10 = 2131624224;
    public static final int hot_2 = 2131624225;
    public static final int hot_3 = 2131624226;
    public static final int hot_4 = 2131624227;
    public static final int hot_5 = 2131624228;
    public static final int hot_6 = 2131624229;
    public static final int hot_7 = 2131624230;
    public static final int hot_8 = 2131624231;
    public static final int hot_9 = 2131624232;
    /**
     * hot_title continues after a gap, at 2131624239 against 2131624232 for hot_9, and R$id has a
     * view tag with the same name.
     */
    public static final int hot_title = 2131624239;
    public static final int hot_voice_bg = 2131624240;
    public static final int hot_voice_read_back = 2131624241;
    public static final int hot_voice_read_bg = 2131624242;
    public static final int hot_voice_tb = 2131624243;
    public static final int nav_back_white = 2131624368;
    public static final int nav_btn_edit_close = 2131624376;
    public static final int nav_btn_share_white = 2131624378;
    public static final int nav_icon_search_gray = 2131624380;
    public static final int nav_search_icon = 2131624382;
    public static final int nen_cover_default = 2131624383;
    public static final int not_logged_in_icon = 2131624391;
    public static final int player_btn_digital = 2131624409;
    public static final int program_display_arrow = 2131624439;
    /**
     * re_play and re_voice here are image entries; R$id has view tags under the same names with
     * values 2131298162 and 2131298164.
     */
    public static final int re_play = 2131624465;
    public static final int re_voice = 2131624466;
    public static final int search_element2_icon = 2131624497;
    public static final int search_element_icon = 2131624498;
    public static final int search_his_clear = 2131624500;
    public static final int search_voice_icon = 2131624502;
    public static final int search_voice_log = 2131624503;
    public static final int synthesis_bg = 2131624552;
    public static final int text_list_spot = 2131624575;
    public static final int text_list_spot_black = 2131624576;
    public static final int top_pic = 2131624582;
    /**
     * vioce_dialog_personnel keeps its spelling and is separate from the vioce_dialog entries in
     * R$drawable and R$layout.
     */
    public static final int vioce_dialog_personnel = 2131624751;
    public static final int voice = 2131624752;
    public static final int voice_btn_mac = 2131624753;
    public static final int voice_play = 2131624754;

    private R$mipmap() {
    }
}
