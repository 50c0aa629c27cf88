/*
 * Holds view identifiers that layouts assign to views and that code passes to findViewById to
 * fetch them, so a widget is located by its constant rather than by its position in the tree.
 * Constants run in ASCII name order, uppercase before lowercase as in mLlRoot before mine, with
 * values rising from approve at 2131296438 to words at 2131298920. Several names also appear in
 * other resource classes with different values, such as line in R$color, fa_home in R$mipmap and
 * search in R$string, so the qualifier at each use decides which resource is meant.
 */
package com.selveno.bdelements;

public final class R$id {
    public static final int approve = 2131296438;
    public static final int arrow = 2131296449;
    public static final int artlist = 2131296470;
    /**
     * The six audio_ constants take scattered values from 2131296481 to 2131296500, with gaps such
     * as 2131296481 to 2131296493, so they cannot be iterated as a contiguous block.
     */
    public static final int audio_close_btn = 2131296481;
    public static final int audio_next_btn = 2131296493;
    public static final int audio_play_btn = 2131296496;
    public static final int audio_player_container = 2131296498;
    public static final int audio_player_cover = 2131296499;
    public static final int audio_player_title = 2131296500;
    public static final int auto_scroll_view = 2131296513;
    /**
     * back, back_btn, detail_back, fa_top_back, fp_top_back, synth_top_back, hot_voice_read_back
     * and icon_menu_card_back are eight unrelated identifiers. findViewById with one of them does
     * not return a view tagged with another, and the same holds for close at 2131296812 and
     * close_btn at 2131296814.
     */
    public static final int back = 2131296525;
    public static final int back_btn = 2131296526;
    /**
     * The six banner_ constants run 2131296534 to 2131296538 and then jump to 2131296540 for
     * banner_view_pager, so no offset rule links them.
     */
    public static final int banner_container = 2131296534;
    public static final int banner_root_view = 2131296535;
    public static final int banner_title = 2131296536;
    public static final int banner_title_background = 2131296537;
    public static final int banner_title_container = 2131296538;
    /**
     * banner_view_pager also names a layout in R$layout, where its value is 2131493067.
     * setContentView or inflate needs that layout value, and findViewById needs the value here.
     */
    public static final int banner_view_pager = 2131296540;
    public static final int bottom_container = 2131296587;
    public static final int bottom_shadow = 2131296592;
    public static final int button_list = 2131296645;
    public static final int button_title = 2131296648;
    public static final int bvp_layout_indicator = 2131296649;
    public static final int bvp_main = 2131296650;
    public static final int caption = 2131296671;
    public static final int caption_view = 2131296672;
    public static final int children = 2131296783;
    public static final int city = 2131296797;
    public static final int clear_history = 2131296802;
    public static final int close = 2131296812;
    public static final int close_btn = 2131296814;
    /**
     * container, container1 and container2 hold 2131296877 to 2131296879 in a row, as do text
     * through text3 and title through title2 further down. The class does not guarantee this run,
     * so code that adds an index to container to reach container2 depends on the current
     * numbering.
     */
    public static final int container = 2131296877;
    public static final int container1 = 2131296878;
    public static final int container2 = 2131296879;
    public static final int content = 2131296880;
    public static final int content_title = 2131296892;
    public static final int convert_text = 2131296900;
    public static final int cover = 2131296910;
    public static final int date = 2131296944;
    public static final int describe = 2131296971;
    public static final int describe1 = 2131296972;
    public static final int describe2 = 2131296973;
    public static final int detail_back = 2131296980;
    public static final int dialog_buttons = 2131296987;
    public static final int dialog_text = 2131296989;
    public static final int digital_hlist = 2131296996;
    public static final int double_button_icon = 2131297022;
    public static final int double_button_pic = 2131297023;
    public static final int double_button_title = 2131297024;
    public static final int edit_btn = 2131297056;
    public static final int error_msg = 2131297086;
    /**
     * The fa_, fp_ and synth_ groups have consecutive values within each group, for example
     * fa_home 2131297096 to fa_top_back 2131297101, fp_home 2131297171 to fp_top_back 2131297173,
     * and synth_home 2131298561 to synth_top_back 2131298565.
     */
    public static final int fa_home = 2131297096;
    public static final int fa_pager = 2131297097;
    /**
     * fa_tab is also a layout in R$layout, 2131493253 there against 2131297098 here.
     */
    public static final int fa_tab = 2131297098;
    public static final int fa_tab_line = 2131297099;
    public static final int fa_tab_name = 2131297100;
    public static final int fa_top_back = 2131297101;
    public static final int fiction_anchor = 2131297120;
    public static final int fiction_person = 2131297121;
    public static final int font_slide_bar = 2131297166;
    public static final int fp_home = 2131297171;
    public static final int fp_person_top = 2131297172;
    public static final int fp_top_back = 2131297173;
    public static final int fragment_container = 2131297174;
    public static final int frame = 2131297176;
    public static final int fun_list_refresh = 2131297192;
    public static final int fun_pager = 2131297193;
    public static final int fun_photo = 2131297194;
    public static final int fun_photo_list = 2131297195;
    public static final int fun_tab = 2131297196;
    public static final int fun_video = 2131297197;
    public static final int fun_video_list = 2131297198;
    public static final int gallery_content = 2131297200;
    public static final int gallery_content1 = 2131297201;
    public static final int gong_neng = 2131297216;
    public static final int half_line_menu_element_title = 2131297241;
    public static final int headpic1 = 2131297255;
    public static final int headpic2 = 2131297256;
    public static final int headpic3 = 2131297257;
    public static final int history_search = 2131297267;
    public static final int hot_bg = 2131297275;
    public static final int hot_icon = 2131297290;
    public static final int hot_index = 2131297291;
    public static final int hot_search = 2131297300;
    public static final int hot_search_text = 2131297301;
    public static final int hot_text_list = 2131297302;
    /**
     * hot_title also appears in R$mipmap as 2131624239; the value here, 2131297303, is the one to
     * pass to findViewById.
     */
    public static final int hot_title = 2131297303;
    /**
     * The hot_voice_read constants run 2131297304 to 2131297308. hot_voice_read_text_bg differs
     * from R$drawable.hot_voice_read_text_bg at 2131231140, and hot_voice_read_back differs from
     * R$mipmap.hot_voice_read_back at 2131624241.
     */
    public static final int hot_voice_read = 2131297304;
    public static final int hot_voice_read_back = 2131297305;
    public static final int hot_voice_read_content = 2131297306;
    public static final int hot_voice_read_text_bg = 2131297307;
    public static final int hot_voice_read_title = 2131297308;
    public static final int hot_voice_text = 2131297309;
    public static final int icon = 2131297311;
    public static final int icon1 = 2131297312;
    public static final int icon2 = 2131297313;
    public static final int icon_list = 2131297316;
    public static final int icon_menu_card_back = 2131297317;
    public static final int icon_menu_card_container = 2131297318;
    public static final int icon_menu_card_list = 2131297319;
    public static final int icon_menu_card_title = 2131297320;
    public static final int icon_pager = 2131297321;
    public static final int image = 2131297326;
    public static final int image_detail = 2131297334;
    /**
     * line shares its name with R$color.line, 2131099844, yet is 2131297462 here; mixing them up
     * passes a view identifier to a color lookup.
     */
    public static final int line = 2131297462;
    public static final int link_square = 2131297473;
    public static final int link_square_cover = 2131297474;
    public static final int link_square_source = 2131297475;
    public static final int link_square_title = 2131297476;
    public static final int list = 2131297477;
    public static final int livelihood_list = 2131297524;
    public static final int livelihood_refresh = 2131297525;
    public static final int ll_banner_point = 2131297529;
    public static final int loading = 2131297542;
    public static final int mLlRoot = 2131297581;
    public static final int mSuperViewPager = 2131297582;
    public static final int mViewPager = 2131297583;
    public static final int mine = 2131297697;
    public static final int more_channel = 2131297719;
    public static final int more_channel_grid = 2131297720;
    public static final int my_channel = 2131297768;
    public static final int my_channel_grid = 2131297769;
    /**
     * The seven nen_art_ constants run without gaps from 2131297806 to 2131297812 in name order,
     * author through type.
     */
    public static final int nen_art_author = 2131297806;
    public static final int nen_art_cover = 2131297807;
    public static final int nen_art_date = 2131297808;
    public static final int nen_art_describe = 2131297809;
    public static final int nen_art_status = 2131297810;
    public static final int nen_art_title = 2131297811;
    public static final int nen_art_type = 2131297812;
    public static final int net_err = 2131297813;
    public static final int net_err_view = 2131297814;
    public static final int no_info = 2131297854;
    public static final int not_allow_view = 2131297876;
    public static final int num = 2131297888;
    public static final int out = 2131297928;
    public static final int page_container = 2131297942;
    public static final int page_out = 2131297944;
    public static final int page_title = 2131297946;
    public static final int pic = 2131297984;
    public static final int pic_bottom_left = 2131297990;
    public static final int pic_bottom_right = 2131297991;
    public static final int pic_left = 2131297995;
    public static final int pic_right = 2131297996;
    public static final int pic_scroll_list = 2131297997;
    public static final int pic_top_left = 2131297998;
    public static final int pic_top_right = 2131297999;
    public static final int play_btn = 2131298010;
    public static final int player = 2131298020;
    public static final int player_float_view = 2131298022;
    public static final int pre_point = 2131298064;
    public static final int program_display_cover = 2131298103;
    public static final int program_display_icon = 2131298104;
    public static final int program_display_intro = 2131298105;
    public static final int program_display_name = 2131298106;
    public static final int program_display_title = 2131298107;
    /**
     * re_play and re_voice also name images in R$mipmap, at 2131624465 and 2131624466. Here they
     * are 2131298162 and 2131298164, with re_search at 2131298163 between them.
     */
    public static final int re_play = 2131298162;
    public static final int re_search = 2131298163;
    public static final int re_voice = 2131298164;
    public static final int read_num = 2131298167;
    public static final int refresh = 2131298185;
    /**
     * reveal_medias at 2131298251 follows the reveal_media_ constants in name order, because the
     * underscore sorts before s. R$layout.reveal_medias_item is a separate layout entry.
     */
    public static final int reveal = 2131298245;
    public static final int reveal_material_num = 2131298246;
    public static final int reveal_media_container = 2131298247;
    public static final int reveal_media_icon = 2131298248;
    public static final int reveal_media_name = 2131298249;
    public static final int reveal_media_title = 2131298250;
    public static final int reveal_medias = 2131298251;
    public static final int scroll_pic = 2131298336;
    public static final int scroll_view = 2131298337;
    /**
     * search also names a string in R$string, 2131820863, so getString needs that value while
     * findViewById needs 2131298340 here.
     */
    public static final int search = 2131298340;
    public static final int search_box = 2131298343;
    public static final int search_btn = 2131298344;
    public static final int search_btn_text = 2131298345;
    public static final int search_clear = 2131298347;
    public static final int search_keyword = 2131298354;
    public static final int search_keyword_pic = 2131298355;
    /**
     * search_list and search_list_lv are consecutive, 2131298356 and 2131298357, while
     * R$layout.search_list_item is a separate layout entry at 2131493654.
     */
    public static final int search_list = 2131298356;
    public static final int search_list_lv = 2131298357;
    public static final int search_text = 2131298362;
    public static final int search_text_current = 2131298363;
    public static final int search_text_lay = 2131298364;
    public static final int search_voice_btn = 2131298365;
    public static final int share_btn = 2131298413;
    public static final int size_set_container = 2131298460;
    public static final int source = 2131298480;
    public static final int spread = 2131298502;
    public static final int subtitle = 2131298554;
    public static final int synth_home = 2131298561;
    public static final int synth_pager = 2131298562;
    public static final int synth_person_top = 2131298563;
    public static final int synth_tab = 2131298564;
    public static final int synth_top_back = 2131298565;
    public static final int tag = 2131298575;
    public static final int take_photo = 2131298591;
    public static final int temp = 2131298597;
    public static final int text = 2131298599;
    public static final int text1 = 2131298600;
    public static final int text2 = 2131298601;
    public static final int text3 = 2131298602;
    public static final int text_list = 2131298617;
    public static final int text_title = 2131298624;
    public static final int tip_text = 2131298648;
    public static final int title = 2131298651;
    public static final int title1 = 2131298652;
    public static final int title2 = 2131298653;
    public static final int title_container = 2131298663;
    public static final int top_person = 2131298693;
    public static final int tv_banner_content = 2131298729;
    public static final int video_container = 2131298850;
    public static final int video_cover = 2131298852;
    public static final int video_frame = 2131298853;
    public static final int video_sign = 2131298862;
    public static final int view_pager = 2131298877;
    /**
     * voice_btn_bg also exists in R$drawable as 2131231982. The value 2131298891 here tags a view,
     * and voice_btn and voice_cancel_btn sit on either side of it.
     */
    public static final int voice_btn = 2131298890;
    public static final int voice_btn_bg = 2131298891;
    public static final int voice_cancel_btn = 2131298892;
    public static final int volume = 2131298897;
    public static final int vp_banner = 2131298898;
    public static final int weather = 2131298905;
    public static final int web = 2131298907;
    public static final int words = 2131298920;

    /**
     * Private so that this holder of constants cannot be instantiated. Each field is a
     * compile-time constant, so a changed value reaches callers only once they are recompiled.
     */
    private R$id() {
    }
}
