/*
 * Lists the layout resource IDs that code hands to setContentView or a LayoutInflater to build
 * screens, list rows, dialogs and embedded views. Each value is a compile-time int constant that
 * javac copies into callers, and the values rise in the same order as the names. Names carry
 * prefixes such as activity_, fragment_, item_, element_ and view_, but nothing in this class
 * checks how a layout is used; the prefix is only part of the identifier.
 */
package com.selveno.bdarticles;

/**
 * No instance is needed: inflaters take these ints directly, so callers read R$layout.name and the
 * class itself carries no data.
 */
public final class R$layout {
    public static final int activity_album = 2131492899;
    /**
     * activity_article and activity_article2 are separate layouts with adjacent values; a view
     * lookup after inflating one finds only the IDs that layout declares, and findViewById returns
     * null for the rest.
     */
    public static final int activity_article = 2131492902;
    public static final int activity_article2 = 2131492903;
    public static final int activity_article_digital = 2131492904;
    public static final int activity_article_list = 2131492905;
    public static final int activity_article_remark_list = 2131492906;
    public static final int activity_article_video_play = 2131492907;
    public static final int activity_artplayer_full = 2131492908;
    public static final int activity_audio = 2131492909;
    public static final int activity_channel = 2131492915;
    public static final int activity_city = 2131492925;
    public static final int activity_digital_video = 2131492933;
    public static final int activity_digital_video_detail = 2131492934;
    public static final int activity_fiction_read = 2131492940;
    public static final int activity_hang = 2131492948;
    public static final int activity_media_group = 2131492980;
    public static final int activity_media_page = 2131492981;
    public static final int activity_my_message = 2131492991;
    public static final int activity_news_date = 2131492994;
    public static final int activity_remark = 2131493009;
    public static final int activity_short_play = 2131493016;
    public static final int activity_short_play_player = 2131493017;
    public static final int activity_short_video_player = 2131493018;
    public static final int activity_subject = 2131493020;
    public static final int activity_time_line = 2131493022;
    public static final int activity_user_active = 2131493024;
    public static final int activity_video_detail = 2131493029;
    public static final int activity_video_detail2 = 2131493030;
    public static final int activity_video_play_list = 2131493031;
    /**
     * album_item is also a view ID in R$id, 2131296405; this layout value, 2131493036, is what an
     * inflater takes, and the two ints are not interchangeable.
     */
    public static final int album_item = 2131493036;
    public static final int art_comment_child_item = 2131493039;
    public static final int art_comment_child_item2 = 2131493040;
    public static final int art_comment_item = 2131493041;
    public static final int art_comment_item2 = 2131493042;
    public static final int article_audio = 2131493043;
    public static final int article_audio2 = 2131493044;
    public static final int article_element_container = 2131493045;
    public static final int article_long_pic = 2131493046;
    public static final int article_no_pic = 2131493047;
    public static final int article_search_item = 2131493048;
    public static final int article_small_pic = 2131493049;
    public static final int article_small_pic_at_left = 2131493050;
    public static final int article_small_video_left = 2131493051;
    public static final int article_three_pic = 2131493052;
    public static final int article_video = 2131493053;
    public static final int audio_element_item = 2131493064;
    public static final int audio_menu_item = 2131493065;
    public static final int channel_commend_item = 2131493104;
    public static final int channel_item = 2131493105;
    public static final int channel_order_item = 2131493106;
    public static final int channel_player_view = 2131493107;
    public static final int channel_tab_item = 2131493109;
    /**
     * dialog_audio_menu is a layout like the rest; the class records nothing about how it is
     * shown, which is up to the code that inflates it.
     */
    public static final int dialog_audio_menu = 2131493177;
    public static final int digital_banner = 2131493194;
    /**
     * digital_float and digital_float_new are two layouts; R$id has digital_float and
     * new_digital_float as views, so the names line up only partly across the two classes.
     */
    public static final int digital_float = 2131493195;
    public static final int digital_float_new = 2131493196;
    public static final int digital_player_activity = 2131493197;
    public static final int digital_three_pic = 2131493198;
    public static final int digital_top_list = 2131493199;
    public static final int double_video_item = 2131493204;
    /**
     * The four element_content_list entries split on two parts of the name, dark and nopic, giving
     * four separate layouts; nothing here picks one, so the caller chooses among the four IDs.
     */
    public static final int element_content_list_dark_item = 2131493212;
    public static final int element_content_list_item = 2131493213;
    public static final int element_content_list_nopic_dark_item = 2131493214;
    public static final int element_content_list_nopic_item = 2131493215;
    public static final int element_horizontal_video = 2131493219;
    public static final int element_horizontal_video_item = 2131493220;
    public static final int element_industry = 2131493225;
    public static final int element_industry_item = 2131493226;
    public static final int element_industry_tab = 2131493227;
    public static final int element_list_commend = 2131493231;
    public static final int element_list_commend_dark = 2131493232;
    public static final int element_media_area_commend_line_item = 2131493233;
    public static final int element_media_area_commend_square_item = 2131493234;
    public static final int element_media_area_commend_view = 2131493235;
    public static final int element_scroll_notice = 2131493238;
    public static final int element_square_commend = 2131493242;
    public static final int element_square_commend_dark = 2131493243;
    public static final int element_square_commend_item = 2131493244;
    public static final int fragment_album = 2131493264;
    public static final int fragment_all_media = 2131493265;
    public static final int fragment_anchor_show = 2131493267;
    public static final int fragment_article = 2131493268;
    public static final int fragment_article_search = 2131493269;
    public static final int fragment_article_with_element = 2131493270;
    public static final int fragment_audio = 2131493271;
    public static final int fragment_channel_list = 2131493275;
    public static final int fragment_channel_order = 2131493276;
    public static final int fragment_city = 2131493286;
    public static final int fragment_digital_article = 2131493289;
    public static final int fragment_digital_diy = 2131493290;
    public static final int fragment_digital_ln = 2131493291;
    public static final int fragment_digital_video = 2131493292;
    public static final int fragment_diy_no_channel = 2131493293;
    public static final int fragment_diy_page = 2131493294;
    public static final int fragment_diy_single = 2131493295;
    public static final int fragment_festival = 2131493298;
    public static final int fragment_media_article = 2131493315;
    public static final int fragment_media_list = 2131493316;
    public static final int fragment_media_video = 2131493317;
    public static final int fragment_my_channel = 2131493318;
    public static final int fragment_my_collection = 2131493319;
    public static final int fragment_my_history = 2131493320;
    public static final int fragment_my_journalist = 2131493321;
    public static final int fragment_my_subscribe = 2131493325;
    public static final int fragment_program = 2131493333;
    public static final int fragment_short_play = 2131493343;
    public static final int fragment_short_video = 2131493344;
    public static final int fragment_short_video_type = 2131493345;
    public static final int fragment_subject = 2131493348;
    public static final int fragment_time_line = 2131493349;
    public static final int fragment_vertical_tab = 2131493353;
    public static final int fragment_video = 2131493354;
    public static final int item_card_banner_play = 2131493385;
    public static final int item_circle = 2131493388;
    public static final int item_city = 2131493389;
    public static final int item_commend = 2131493390;
    public static final int item_digital_recommed = 2131493399;
    public static final int item_scroll_commend_horizontal = 2131493437;
    public static final int item_scroll_commend_horizontal_dark = 2131493438;
    public static final int item_scroll_commend_vertical = 2131493439;
    public static final int item_scroll_commend_vertical_dark = 2131493440;
    public static final int item_short_play_art = 2131493442;
    public static final int item_short_play_channel = 2131493443;
    public static final int item_short_speed = 2131493444;
    public static final int item_video_journa = 2131493446;
    public static final int item_video_journa_one_item = 2131493447;
    public static final int journa_item = 2131493449;
    /**
     * layout_draggable_hor and layout_draggable_ver are layouts to inflate;
     * R$id.draggable_view_hor and draggable_view_ver are view IDs with different numbers.
     */
    public static final int layout_draggable_hor = 2131493458;
    public static final int layout_draggable_ver = 2131493459;
    public static final int layout_video_bottom_view = 2131493463;
    public static final int live_new_article_item = 2131493472;
    public static final int media_type_divider = 2131493515;
    public static final int my_message_item = 2131493565;
    public static final int news_date_art_item = 2131493569;
    public static final int news_date_item = 2131493570;
    public static final int play_banner_card = 2131493603;
    public static final int play_banner_view_pager = 2131493604;
    /**
     * playerdialog has no underscore, unlike most names, and sorts by raw characters after
     * play_banner_view_pager, since the underscore compares below the letter e.
     */
    public static final int playerdialog = 2131493609;
    public static final int program_art_item = 2131493635;
    public static final int program_date_item = 2131493636;
    public static final int program_month_art_item = 2131493637;
    public static final int short_play_player_horizontal_bottom = 2131493665;
    public static final int short_video_comment_view = 2131493666;
    public static final int short_video_control_panel = 2131493667;
    public static final int short_video_item = 2131493668;
    public static final int short_video_item2 = 2131493669;
    public static final int short_video_player = 2131493670;
    public static final int short_video_player_bottom = 2131493671;
    public static final int short_video_player_right = 2131493672;
    public static final int short_video_remark_item = 2131493673;
    public static final int single_media_item = 2131493679;
    public static final int time_line_item = 2131493693;
    public static final int time_line_log_item = 2131493694;
    /**
     * tl_dialog_date_picker and tl_dialog_news_date_picker are two layouts with adjacent values;
     * R$id.date_picker, 2131296948, is a view ID, not either of these.
     */
    public static final int tl_dialog_date_picker = 2131493695;
    public static final int tl_dialog_news_date_picker = 2131493696;
    public static final int user_read_item = 2131493719;
    /**
     * video_item_idle and video_item_playing are two layouts; the ID carries no play state, so a
     * row changes from one look to the other only by inflating the other layout or changing its
     * views in code.
     */
    public static final int video_item_idle = 2131493723;
    public static final int video_item_playing = 2131493724;
    public static final int video_list_item = 2131493725;
    public static final int view_album = 2131493733;
    public static final int view_album_list_item = 2131493734;
    public static final int view_audio_channel = 2131493736;
    public static final int view_channel_commend = 2131493752;
    public static final int view_commend = 2131493760;
    public static final int view_comment_list = 2131493761;
    public static final int view_comment_right = 2131493762;
    public static final int view_content_action_center = 2131493770;
    public static final int view_content_channel = 2131493771;
    public static final int view_float_digital = 2131493783;
    public static final int view_live_news = 2131493807;
    public static final int view_news_date = 2131493839;
    public static final int view_no_comment = 2131493841;
    public static final int view_program_month = 2131493854;
    public static final int view_read_list = 2131493860;
    public static final int view_scroll_commend = 2131493869;
    public static final int view_short_play_speed = 2131493879;
    /**
     * view_video_page_scroll, view_video_page_scroll2 and view_video_page_scroll_digital are three
     * independent layouts; the 2 and _digital endings are only parts of the names.
     */
    public static final int view_video_page_scroll = 2131493891;
    public static final int view_video_page_scroll2 = 2131493892;
    public static final int view_video_page_scroll_digital = 2131493893;
    /**
     * year_selector_item closes the list with the highest value, 2131493898.
     */
    public static final int year_selector_item = 2131493898;

    /**
     * Private, so no R$layout object can be created from outside; every field is static and needs
     * none.
     */
    private R$layout() {
    }
}
