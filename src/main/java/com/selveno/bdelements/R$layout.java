/*
 * Holds layout resource identifiers passed to Activity.setContentView or LayoutInflater.inflate to
 * build view trees, whose views are then found through R$id constants. Values rise with ASCII name
 * order, from activity_channel_edit at 2131492916 to vioce_dialog at 2131493896. As compile-time
 * constants they are copied into referencing classes and can be used as switch case labels.
 */
package com.selveno.bdelements;

public final class R$layout {
    /**
     * activity_link, activity_link_full and activity_new_link_full are three separate layouts, at
     * 2131492959, 2131492960 and 2131492993.
     */
    public static final int activity_channel_edit = 2131492916;
    public static final int activity_fiction_anchor = 2131492938;
    public static final int activity_fiction_play = 2131492939;
    public static final int activity_fiction_search = 2131492941;
    public static final int activity_font_setting = 2131492944;
    public static final int activity_fun_service_detail = 2131492947;
    public static final int activity_hot_voice_read = 2131492949;
    public static final int activity_image_view = 2131492951;
    public static final int activity_link = 2131492959;
    public static final int activity_link_full = 2131492960;
    public static final int activity_livelihood = 2131492973;
    public static final int activity_my_face_changing_task = 2131492990;
    public static final int activity_new_link_full = 2131492993;
    public static final int activity_page = 2131493000;
    public static final int activity_search = 2131493013;
    public static final int activity_synthesis_service = 2131493021;
    public static final int activity_video_view = 2131493032;
    /**
     * banner_view_pager is also an R$id constant, 2131296540; this value, 2131493067, names the
     * layout to inflate.
     */
    public static final int banner_view_pager = 2131493067;
    public static final int caption_item = 2131493089;
    public static final int divider_line_no_margin = 2131493200;
    public static final int double_button_item = 2131493201;
    public static final int double_pic_button_item = 2131493203;
    public static final int element_banner = 2131493208;
    public static final int element_card_scroll_item = 2131493209;
    public static final int element_half_line_menu = 2131493218;
    public static final int element_icon_menu = 2131493221;
    public static final int element_icon_menu_item = 2131493222;
    public static final int element_icon_menu_pager = 2131493223;
    public static final int element_icon_scroll_item = 2131493224;
    public static final int element_line_menu = 2131493228;
    public static final int element_line_pic = 2131493229;
    public static final int element_link_square = 2131493230;
    public static final int element_program_display = 2131493236;
    public static final int element_reveal = 2131493237;
    public static final int element_search = 2131493239;
    public static final int element_search2 = 2131493240;
    public static final int element_subject_menu = 2131493245;
    public static final int element_view_audio_player = 2131493250;
    public static final int element_weather = 2131493251;
    /**
     * fa_tab is both this layout, 2131493253, and an R$id view tag, 2131297098.
     */
    public static final int fa_tab = 2131493253;
    public static final int fiction_play_control = 2131493256;
    public static final int fiction_search_text_item = 2131493257;
    public static final int fragment_fiction_search = 2131493299;
    public static final int fragment_fun_photo = 2131493302;
    public static final int fragment_fun_service = 2131493303;
    public static final int fragment_fun_video = 2131493304;
    public static final int fragment_hot_voice = 2131493305;
    public static final int fragment_link = 2131493306;
    public static final int fragment_livelihood = 2131493312;
    /**
     * fragment_seaarch_list keeps its spelling and so sorts ahead of fragment_search_words; a
     * reference must use the name exactly as declared here.
     */
    public static final int fragment_seaarch_list = 2131493338;
    public static final int fragment_search_words = 2131493341;
    public static final int fragment_search_words2 = 2131493342;
    public static final int fun_photo_item = 2131493355;
    public static final int fun_service_tab = 2131493356;
    public static final int fun_video_item = 2131493357;
    public static final int hot_item = 2131493368;
    public static final int hot_voice_item = 2131493370;
    public static final int item_banner_video = 2131493382;
    public static final int item_card_banner = 2131493384;
    public static final int item_card_banner_video = 2131493386;
    public static final int item_city = 2131493389;
    public static final int item_digital_horizontal = 2131493398;
    public static final int item_digital_top_hlist = 2131493400;
    public static final int item_gallery_text = 2131493405;
    public static final int link_square_item = 2131493464;
    public static final int livelihood_art_item = 2131493479;
    public static final int more_channel_item = 2131493530;
    public static final int my_channel_item = 2131493564;
    /**
     * pic_group_1_1 to pic_group_2_2 are four consecutive layout ids, 2131493598 to 2131493601,
     * and pic_scroll_item at 2131493602 continues the run. A loop that steps from pic_group_1_1 by
     * adding one therefore depends on this exact numbering.
     */
    public static final int pic_group_1_1 = 2131493598;
    public static final int pic_group_1_2 = 2131493599;
    public static final int pic_group_2_1 = 2131493600;
    public static final int pic_group_2_2 = 2131493601;
    public static final int pic_scroll_item = 2131493602;
    public static final int pop_search = 2131493611;
    public static final int reveal_medias_item = 2131493648;
    public static final int search_item = 2131493652;
    public static final int search_keyword_item = 2131493653;
    /**
     * search_item, search_keyword_item and search_list_item are consecutive at 2131493652 to
     * 2131493654. search_keyword_item differs from R$id.search_keyword, 2131298354, which tags a
     * view rather than naming a layout.
     */
    public static final int search_list_item = 2131493654;
    public static final int super_viewpager_layout = 2131493687;
    public static final int text_list_item = 2131493691;
    public static final int text_list_scroll_item = 2131493692;
    /**
     * view_banner_card, view_banner_card_video and view_banner_video sit at 2131493737, 2131493738
     * and 2131493740. Because of the gap at 2131493739, the three cannot be reached by stepping
     * from the first.
     */
    public static final int view_banner_card = 2131493737;
    public static final int view_banner_card_video = 2131493738;
    public static final int view_banner_video = 2131493740;
    public static final int view_card_scroll = 2131493748;
    public static final int view_digital_video = 2131493776;
    public static final int view_double_line_button = 2131493777;
    public static final int view_double_pic_button = 2131493778;
    public static final int view_fiction_anchor = 2131493781;
    public static final int view_gallery_text = 2131493786;
    public static final int view_hlist_digital = 2131493793;
    public static final int view_icon_menu_card = 2131493797;
    public static final int view_multi_line_text = 2131493837;
    public static final int view_pic_scroll = 2131493845;
    public static final int view_player_float = 2131493846;
    public static final int view_scroll_icon = 2131493870;
    public static final int view_text_list = 2131493881;
    public static final int view_video_float = 2131493890;
    /**
     * vioce_dialog keeps its spelling and also appears in R$drawable as 2131231981, a drawable
     * entry distinct from this layout.
     */
    public static final int vioce_dialog = 2131493896;

    /**
     * Private, leaving the class usable only as a holder of static constants.
     */
    private R$layout() {
    }
}
