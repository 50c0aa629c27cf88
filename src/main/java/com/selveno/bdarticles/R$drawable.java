/*
 * Gives each drawable resource a compile-time int ID, for code that sets backgrounds, icons and
 * progress styles through Android's resource lookup. The names are in character order and the
 * values rise in that same order, so a number says nothing about what a drawable looks like.
 * Several names here reappear in other R classes with other numbers, and since every field is a
 * plain int, the compiler cannot tell a drawable ID from a view ID or an image ID.
 */
package com.selveno.bdarticles;

public final class R$drawable {
    public static final int album_right_arrow = 2131230843;
    public static final int anchor_fire_selector = 2131230844;
    public static final int anchor_tab_bg = 2131230848;
    public static final int art_author_tag_bg = 2131230850;
    public static final int article_white_r6 = 2131230851;
    public static final int audio_art_icon = 2131230864;
    public static final int audio_art_progressbar = 2131230865;
    public static final int audio_art_thumb = 2131230866;
    public static final int audio_card_bg = 2131230867;
    public static final int audio_page_start = 2131230868;
    public static final int bg_gray = 2131230905;
    public static final int bg_video_journa = 2131230922;
    public static final int bg_video_journa_white = 2131230923;
    public static final int border_f4 = 2131230927;
    public static final int bottom_shadow_bg = 2131230931;
    public static final int btn_bg_blue = 2131230942;
    public static final int btn_bg_gray = 2131230944;
    public static final int btn_bg_theme = 2131230949;
    /**
     * channel_read_top_bg also exists in R$mipmap with the value 2131624080; this one is
     * 2131230991, so a reference through the wrong class loads a different image with no compile
     * error.
     */
    public static final int channel_read_top_bg = 2131230991;
    public static final int channel_subscribe_btn_bg = 2131230993;
    public static final int channel_subscribe_btn_bg2 = 2131230994;
    public static final int channel_tab_bg = 2131230995;
    public static final int content_approve_selector = 2131231026;
    public static final int content_center_action_back = 2131231027;
    public static final int content_collect_selector = 2131231028;
    /**
     * content_collect_selector2 is a separate resource from content_collect_selector, not a
     * variant picked at runtime; each has its own ID, one apart from the other.
     */
    public static final int content_collect_selector2 = 2131231029;
    /**
     * dianzan_selector shares its prefix with R$color.dianzan_color and R$mipmap.dianzan_nor and
     * dianzan_selr, but each is its own ID in its own class, and nothing here links them.
     */
    public static final int dianzan_selector = 2131231056;
    public static final int digital_banner_bg = 2131231057;
    /**
     * digital_banner_point and its two _bg_ entries are three independent IDs, 2131231058 to
     * 2131231060; nothing in this class ties the enable and disable forms together, so picking one
     * per state is up to the caller.
     */
    public static final int digital_banner_point = 2131231058;
    public static final int digital_banner_point_bg_disable = 2131231059;
    public static final int digital_banner_point_bg_enable = 2131231060;
    public static final int digital_item_recommed_bg = 2131231062;
    public static final int digital_top_btn_bg = 2131231063;
    /**
     * divider_line is also a field of R$id, 2131297014; both are int, so passing one where the
     * other is expected compiles but refers to a resource of the wrong kind.
     */
    public static final int divider_line = 2131231064;
    public static final int dot_selector = 2131231065;
    public static final int festival_year_arrow = 2131231076;
    public static final int festival_year_filter_bg = 2131231077;
    public static final int festival_year_selector = 2131231078;
    public static final int gray_border_25 = 2131231123;
    public static final int hang_btn_selector = 2131231138;
    public static final int ic_action_arrow_right_grey = 2131231190;
    public static final int ic_action_dot_red = 2131231193;
    public static final int ic_action_expand_arrow = 2131231194;
    public static final int ic_action_expand_arrow_up = 2131231195;
    public static final int ic_action_play_small = 2131231196;
    public static final int industry_arrow_circle = 2131231418;
    public static final int industry_arrow_right = 2131231419;
    public static final int industry_list_bg = 2131231420;
    public static final int industry_tab_indicator = 2131231421;
    public static final int media_bg = 2131231624;
    public static final int news_date_item_bg = 2131231694;
    public static final int pic_horizontal_video_loading = 2131231724;
    public static final int play_order_bg = 2131231734;
    public static final int program_date_bg = 2131231743;
    public static final int program_month_bg = 2131231744;
    public static final int remark_edit_bg = 2131231759;
    public static final int rounded_edittext_gray = 2131231767;
    public static final int rounded_edittext_remark = 2131231769;
    public static final int rounded_edittext_remark2 = 2131231770;
    public static final int scribe_bg_selector = 2131231784;
    public static final int short_play_full_btn_bg = 2131231812;
    public static final int short_video_approve = 2131231813;
    public static final int short_video_bottom_shadow2 = 2131231814;
    public static final int short_video_collect = 2131231815;
    /**
     * From here through short_video_thumb_seek_bg, twelve separate IDs cover progress and thumb
     * drawables in plain, _pause and _seek forms, each with a _bg partner; none is derived from
     * another, so each must be referenced by its own name.
     */
    public static final int short_video_progress_bar_bg = 2131231816;
    public static final int short_video_progressbar = 2131231817;
    public static final int short_video_progressbar_pause = 2131231818;
    public static final int short_video_progressbar_pause_bg = 2131231819;
    public static final int short_video_progressbar_seek = 2131231820;
    public static final int short_video_progressbar_seek_bg = 2131231821;
    public static final int short_video_thumb = 2131231822;
    public static final int short_video_thumb_bg = 2131231823;
    public static final int short_video_thumb_pause = 2131231824;
    public static final int short_video_thumb_pause_bg = 2131231825;
    public static final int short_video_thumb_seek = 2131231826;
    public static final int short_video_thumb_seek_bg = 2131231827;
    public static final int short_video_type_tab_selected = 2131231828;
    public static final int subscribe_border = 2131231849;
    public static final int theme_border_25 = 2131231860;
    public static final int time_long_bg = 2131231867;
    public static final int title_shadow_bg = 2131231870;
    public static final int trans_50_r2 = 2131231898;
    public static final int trans_bg_32 = 2131231904;
    public static final int trans_d8_20_r4 = 2131231912;
    public static final int video_bg_shadow = 2131231977;
    public static final int white_left_r6 = 2131231995;
    public static final int white_top_r6 = 2131232010;

    /**
     * Private, so the class cannot be instantiated and the compiler adds no public default
     * constructor.
     */
    private R$drawable() {
    }
}
