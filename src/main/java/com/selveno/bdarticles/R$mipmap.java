/*
 * Gives each mipmap image resource an int ID for code that sets icons and backgrounds through
 * Android's resource lookup. The values rise in listed order, and every field is a compile-time
 * constant copied into callers. Several names repeat fields of other R classes with other numbers,
 * among them channel_read_top_bg in R$drawable and hang_back, no_data, remark_icon and
 * time_line_append_btn in R$id; since all are ints, only the class prefix keeps them apart.
 */
package com.selveno.bdarticles;

public final class R$mipmap {
    public static final int addr_loc = 2131623950;
    public static final int addr_loc_s = 2131623951;
    public static final int anchor_fire_nor = 2131623956;
    public static final int anchor_fire_sel = 2131623957;
    public static final int art_child_remark_arrow_down = 2131623964;
    public static final int art_child_remark_arrow_up = 2131623965;
    public static final int art_comment_more = 2131623966;
    public static final int art_reply_right = 2131623967;
    public static final int article_full_screen = 2131623969;
    public static final int article_share_circle = 2131623970;
    public static final int article_voice_top = 2131623971;
    public static final int asdk_ic_close_black = 2131623972;
    public static final int audio_art_cover_decoration = 2131623977;
    /**
     * audio_art_pause_icon and audio_art_play_icon are separate images; neither field reflects
     * play state, so showing a state change means setting the other ID.
     */
    public static final int audio_art_pause_icon = 2131623978;
    public static final int audio_art_play_icon = 2131623979;
    public static final int audio_menu_hide_icon = 2131623981;
    public static final int audio_menu_playing_icon = 2131623982;
    public static final int audio_menu_time_icon = 2131623983;
    public static final int audio_page_background = 2131623986;
    public static final int audio_page_menu_icon = 2131623987;
    /**
     * The audio_page group gives next, pause, play and pre their own icons, each with its own ID,
     * alongside audio_page_background, audio_page_menu_icon and audio_page_share; audio_page_share
     * is also a view ID in R$id, 2131296495.
     */
    public static final int audio_page_next_icon = 2131623988;
    public static final int audio_page_pause_icon = 2131623989;
    public static final int audio_page_play_icon = 2131623990;
    public static final int audio_page_pre_icon = 2131623991;
    public static final int audio_page_share = 2131623992;
    public static final int audio_read_icon = 2131623997;
    public static final int calender_icon = 2131624039;
    /**
     * channel_read_top_bg here, 2131624080, and in R$drawable, 2131230991, are two resources with
     * one name; the class named in the reference decides which image loads.
     */
    public static final int channel_read_top_bg = 2131624080;
    public static final int channel_read_top_icon_default = 2131624081;
    public static final int channel_top_back = 2131624083;
    public static final int close_video = 2131624110;
    public static final int comment_arrow_down = 2131624115;
    public static final int comment_arrow_up = 2131624116;
    public static final int content_approve_nor = 2131624126;
    public static final int content_approve_sel = 2131624127;
    public static final int content_btn_appreciate_nor = 2131624128;
    public static final int content_btn_appreciate_sel = 2131624129;
    /**
     * The collect icons come in nor and sel forms, each with a 2 variant: four IDs that nothing
     * here links, so any code that toggles them holds the pairing itself.
     */
    public static final int content_btn_collect_nor = 2131624130;
    public static final int content_btn_collect_nor2 = 2131624131;
    public static final int content_btn_collect_sel = 2131624132;
    public static final int content_btn_collect_sel2 = 2131624133;
    public static final int content_btn_comment_nor = 2131624134;
    public static final int content_btn_comment_nor2 = 2131624135;
    public static final int content_btn_forward_nor = 2131624136;
    public static final int content_btn_forward_nor2 = 2131624137;
    public static final int content_icon_comment = 2131624138;
    public static final int content_icon_comment_1 = 2131624139;
    public static final int content_pyq = 2131624140;
    public static final int content_wb = 2131624141;
    public static final int content_wx = 2131624142;
    /**
     * dianzan_nor and dianzan_selr are used as spelled here; R$drawable.dianzan_selector and
     * R$color.dianzan_color share the prefix but are other resources with other values.
     */
    public static final int dianzan_nor = 2131624153;
    public static final int dianzan_selr = 2131624154;
    public static final int digital_bg = 2131624155;
    public static final int digital_close_icon = 2131624156;
    public static final int digital_collect = 2131624158;
    public static final int digital_commit = 2131624159;
    public static final int digital_content_bg = 2131624160;
    public static final int digital_flash_bg = 2131624161;
    public static final int digital_flash_icon = 2131624162;
    public static final int digital_float_close = 2131624163;
    public static final int digital_float_pic = 2131624164;
    public static final int digital_list = 2131624165;
    public static final int digital_list_bg = 2131624166;
    public static final int digital_list_bg_short = 2131624167;
    public static final int digital_list_bg_top = 2131624168;
    public static final int digital_list_content = 2131624169;
    public static final int digital_list_icon = 2131624170;
    public static final int digital_list_top = 2131624171;
    public static final int digital_more = 2131624172;
    public static final int digital_pic1 = 2131624173;
    public static final int digital_recommed = 2131624174;
    public static final int digital_scan = 2131624175;
    public static final int digital_share = 2131624176;
    /**
     * digtal_search keeps the spelling of R$raw.digtal1 rather than that of digital_share above
     * it, and references must match it letter for letter.
     */
    public static final int digtal_search = 2131624177;
    public static final int element_right_arrow_white = 2131624189;
    public static final int fenxiang = 2131624192;
    public static final int festival_year_arrow_down = 2131624193;
    public static final int festival_year_arrow_up = 2131624194;
    public static final int followed = 2131624199;
    /**
     * hang_back here is an image, 2131624214; R$id.hang_back, 2131297243, is a view, and the two
     * numbers are not interchangeable.
     */
    public static final int hang_back = 2131624214;
    public static final int hang_bg = 2131624215;
    public static final int hang_static = 2131624216;
    public static final int hang_text = 2131624217;
    public static final int icon_play = 2131624247;
    public static final int industry_black_point = 2131624248;
    public static final int industry_tab_bg = 2131624249;
    public static final int left_video_icon = 2131624258;
    public static final int ln_content_up_icon = 2131624308;
    public static final int media_area_element_bg = 2131624329;
    public static final int nav_btn_back_hei = 2131624370;
    public static final int nav_icon_search_gray = 2131624380;
    public static final int news_date_art_share = 2131624385;
    public static final int news_icon = 2131624386;
    /**
     * no_data is an image here, 2131624389, and a view in R$id, 2131297851.
     */
    public static final int no_data = 2131624389;
    public static final int no_follow = 2131624390;
    public static final int not_logged_in_icon = 2131624391;
    public static final int pause_btn = 2131624399;
    public static final int pinglun = 2131624408;
    public static final int porfile_icon_arrow_right = 2131624410;
    public static final int program_calendar = 2131624438;
    /**
     * program_month_left and program_month_right share their names with two R$id views, whose
     * values, 2131298120 and 2131298121, differ from these.
     */
    public static final int program_month_left = 2131624440;
    public static final int program_month_right = 2131624441;
    public static final int program_play_icon = 2131624442;
    public static final int remark_bg = 2131624467;
    public static final int remark_icon = 2131624468;
    public static final int reply_icon2 = 2131624470;
    public static final int short_play_approve_icon = 2131624524;
    public static final int short_play_background = 2131624525;
    public static final int short_play_full = 2131624526;
    public static final int short_play_speed = 2131624527;
    public static final int short_speed_dialog_arrow = 2131624528;
    public static final int short_video_back = 2131624529;
    public static final int short_video_bucket = 2131624530;
    public static final int short_video_list_play = 2131624531;
    public static final int short_video_list_play2 = 2131624532;
    public static final int short_video_more = 2131624533;
    public static final int short_video_play_btn = 2131624534;
    public static final int short_video_search = 2131624535;
    public static final int short_video_share = 2131624536;
    /**
     * time_line_append_btn shares its name with a view ID in R$id, 2131298636; the image value
     * here is 2131624577.
     */
    public static final int time_line_append_btn = 2131624577;
    public static final int time_line_bg = 2131624578;
    public static final int time_line_play_num_icon = 2131624579;
    public static final int title_pre_icon = 2131624580;
    public static final int tl_search_icon = 2131624581;
    /**
     * video_appreciate_icon and video_collect_icon each come as a nor and a sel image; the four
     * IDs are independent, and code picks the one that matches the state it shows.
     */
    public static final int video_appreciate_icon_nor = 2131624735;
    public static final int video_appreciate_icon_sel = 2131624736;
    public static final int video_collect_icon_nor = 2131624737;
    public static final int video_collect_icon_sel = 2131624738;
    public static final int video_comment_btn_bai = 2131624739;
    public static final int video_icon_watch = 2131624740;

    /**
     * Private constructor, so the class stays a holder of static IDs with no instances.
     */
    private R$mipmap() {
    }
}
