/*
 * Holds drawable resource identifiers, passed to lookups such as Context.getDrawable or
 * View.setBackgroundResource to load shapes, selectors and icons. Constants follow ASCII name
 * order with rising values, from banner_bottom_bg at 2131230877 to white_top_r20 at 2131232009,
 * with gaps between many neighbours. All fields are compile-time constants, so they are inlined
 * into callers and can serve as switch case labels.
 */
package com.selveno.bdelements;

public final class R$drawable {
    public static final int banner_bottom_bg = 2131230877;
    public static final int banner_grident_bg = 2131230878;
    public static final int banner_volume_selector = 2131230879;
    public static final int bg_gray = 2131230905;
    public static final int btn_bg_theme = 2131230949;
    public static final int btn_theme_border = 2131230960;
    public static final int button_text_color = 2131230962;
    public static final int card_banner_bottom_shadow_bg = 2131230969;
    public static final int channel_tag_bg_white = 2131230996;
    public static final int circle_tab_r50 = 2131231002;
    public static final int digital_item_h_bg = 2131231061;
    public static final int double_button_border = 2131231066;
    /**
     * element_anchor_bg, element_anchor_bg_cover and element_anchor_dialog_bg also exist in
     * R$mipmap with other values, 2131624181 to 2131624183 there against 2131231067 to 2131231069
     * here, so the class named at the call site decides which packaged image is loaded.
     */
    public static final int element_anchor_bg = 2131231067;
    public static final int element_anchor_bg_cover = 2131231068;
    public static final int element_anchor_dialog_bg = 2131231069;
    public static final int element_reveal_bg = 2131231070;
    public static final int element_reveal_blue_btn = 2131231071;
    public static final int element_reveal_red_btn = 2131231072;
    public static final int element_right_arrow = 2131231073;
    public static final int fiction_hot_voice_bg = 2131231081;
    public static final int fiction_search_bg = 2131231082;
    public static final int fiction_search_gongneng_bg = 2131231083;
    public static final int fiction_search_text_background = 2131231084;
    public static final int fiction_search_text_bg = 2131231085;
    /**
     * fun_service_btn is 2131231096 here, while R$color.fun_service_btn is 2131099795; passing one
     * where the other is expected refers to a different resource entry.
     */
    public static final int fun_service_btn = 2131231096;
    public static final int fun_service_tab1_btn = 2131231097;
    public static final int fun_service_tab_btn = 2131231098;
    public static final int fun_service_tab_selector = 2131231099;
    public static final int gray_f6_r4 = 2131231125;
    public static final int hot_voice_read_bg = 2131231139;
    public static final int hot_voice_read_text_bg = 2131231140;
    public static final int ic_action_close_dark = 2131231191;
    public static final int ic_action_close_gray = 2131231192;
    public static final int ic_baseline_delete_24 = 2131231201;
    public static final int ic_baseline_get_app_24 = 2131231202;
    public static final int ic_baseline_mic_none_24 = 2131231203;
    public static final int ic_md_cancel = 2131231228;
    public static final int ic_md_keyboard_arrow_right = 2131231232;
    public static final int livelihood_art_type_bg = 2131231452;
    public static final int livelihood_art_type_blue_bg = 2131231453;
    public static final int more_item_shadow_bg = 2131231646;
    public static final int my_channel_item_bg = 2131231687;
    public static final int point_bg_disable = 2131231738;
    public static final int point_bg_enable = 2131231739;
    public static final int rounded_video_background = 2131231771;
    public static final int search_element2_bg = 2131231786;
    public static final int search_element2_btn = 2131231787;
    public static final int search_element_bg = 2131231788;
    public static final int search_his_bg = 2131231789;
    public static final int search_top_background = 2131231790;
    /**
     * selector_banner_point, selector_banner_point2 and selector_point are three distinct
     * identifiers, 2131231795, 2131231796 and 2131231799; a trailing digit in a name has no
     * numeric link to the value.
     */
    public static final int selector_banner_point = 2131231795;
    public static final int selector_banner_point2 = 2131231796;
    public static final int selector_point = 2131231799;
    public static final int shape_banner_point_bg_disable = 2131231805;
    public static final int shape_banner_point_bg_enable = 2131231806;
    public static final int talking_others_bg = 2131231853;
    public static final int talking_self_bg = 2131231854;
    public static final int video_bg_shadow = 2131231977;
    /**
     * vioce_dialog keeps its spelling. R$layout also has a vioce_dialog, at 2131493896, which is a
     * different resource entry from this one.
     */
    public static final int vioce_dialog = 2131231981;
    public static final int voice_btn_bg = 2131231982;
    public static final int voice_cancel_btn_bg = 2131231983;
    public static final int white_top_r20 = 2131232009;

    /**
     * The private constructor keeps this holder of static constants from being instantiated, and
     * because the class is final it cannot be subclassed.
     */
    private R$drawable() {
    }
}
