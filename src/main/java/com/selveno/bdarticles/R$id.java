/*
 * Names every view ID that layouts can assign and code can pass to findViewById. Each field is a
 * public static final int fixed at build time; a lookup searches a view tree for a child carrying
 * that number, so one ID can appear in many layouts and the result depends on which tree is
 * searched. The values rise in the order the fields are listed and no two share a value. Because
 * the fields are compile-time constants, javac copies them into callers, which must be rebuilt
 * when a value changes.
 */
package com.selveno.bdarticles;

/**
 * Final, with a private constructor, so R$id is only a namespace for constants: code reads
 * R$id.name and never holds an R$id object.
 */
public final class R$id {
    public static final int ab_text = 2131296280;
    public static final int above_views = 2131296283;
    public static final int address = 2131296393;
    public static final int album_btn = 2131296401;
    public static final int album_describe = 2131296402;
    public static final int album_item = 2131296405;
    public static final int album_logo = 2131296406;
    public static final int album_name = 2131296407;
    public static final int album_title = 2131296408;
    public static final int album_top = 2131296409;
    public static final int album_video_count = 2131296410;
    public static final int album_view = 2131296411;
    public static final int anchor_art_list = 2131296425;
    public static final int anchor_art_refresh = 2131296426;
    public static final int anchor_tab = 2131296430;
    public static final int appbar = 2131296437;
    /**
     * approve, approve_btn, approve_count, approve_icon, approve_image and approve_num are six
     * distinct IDs; a lookup returns only a view whose layout gives it that exact ID, so searching
     * for approve_count will not find a widget tagged approve_num.
     */
    public static final int approve = 2131296438;
    public static final int approve_btn = 2131296441;
    public static final int approve_count = 2131296442;
    public static final int approve_icon = 2131296443;
    public static final int approve_image = 2131296444;
    public static final int approve_num = 2131296445;
    public static final int area = 2131296448;
    /**
     * art1 to art4 happen to take the consecutive values 2131296455 to 2131296458, but generated
     * IDs can shift when resources are added or removed, so code that walks them should list the
     * four constants by name instead of adding 1 to art1.
     */
    public static final int art1 = 2131296455;
    public static final int art2 = 2131296456;
    public static final int art3 = 2131296457;
    public static final int art4 = 2131296458;
    /**
     * art_num sorts after art4 because an underscore compares above every digit; the list keeps
     * raw character order throughout, so related names can end up apart, as art_num and artlist
     * are here.
     */
    public static final int art_num = 2131296459;
    public static final int article_list = 2131296466;
    public static final int article_more = 2131296467;
    public static final int article_video_view = 2131296469;
    public static final int artlist = 2131296470;
    public static final int arts_list = 2131296471;
    public static final int audio_art_list = 2131296480;
    public static final int audio_intro = 2131296483;
    public static final int audio_list = 2131296484;
    public static final int audio_list_err_view = 2131296485;
    public static final int audio_list_loading = 2131296486;
    public static final int audio_menu = 2131296487;
    public static final int audio_menu_hide_btn = 2131296488;
    public static final int audio_menu_play_percent = 2131296489;
    public static final int audio_menu_playing_icon = 2131296490;
    public static final int audio_menu_time_long = 2131296491;
    public static final int audio_menu_title = 2131296492;
    public static final int audio_page_back = 2131296494;
    public static final int audio_page_share = 2131296495;
    public static final int audio_progress = 2131296501;
    public static final int audio_start = 2131296502;
    /**
     * audio_title and audio_menu_title also exist in R$color, as 2131099683 and 2131099682; the
     * view IDs here are 2131296503 and 2131296492, and since all are plain ints the compiler
     * accepts either class where the other was meant.
     */
    public static final int audio_title = 2131296503;
    /**
     * back and back_btn are separate IDs, one apart; a lookup with the one a layout does not use
     * returns null, as findViewById does for any ID absent from the searched tree.
     */
    public static final int back = 2131296525;
    public static final int back_btn = 2131296526;
    public static final int banner_card_view = 2131296533;
    public static final int banner_container = 2131296534;
    public static final int banner_root_view = 2131296535;
    public static final int banner_title = 2131296536;
    public static final int banner_view_pager = 2131296540;
    public static final int below_container = 2131296569;
    public static final int big_container = 2131296573;
    public static final int big_image = 2131296574;
    public static final int big_title = 2131296575;
    /**
     * bottom and bottom2 share nothing but their text; the trailing 2 is part of the name, and
     * this class sets no link between the two values.
     */
    public static final int bottom = 2131296582;
    public static final int bottom2 = 2131296583;
    public static final int bottom_container = 2131296587;
    public static final int bottom_seek_progress = 2131296591;
    public static final int bottom_shadow = 2131296592;
    public static final int bottom_view = 2131296595;
    public static final int bvp_main = 2131296650;
    public static final int calendar_btn = 2131296654;
    public static final int cancel_btn = 2131296668;
    public static final int center_action = 2131296732;
    public static final int change_area = 2131296744;
    public static final int channel_back = 2131296746;
    public static final int channel_commend_list = 2131296747;
    public static final int channel_commend_title = 2131296748;
    public static final int channel_cover = 2131296749;
    public static final int channel_icon = 2131296750;
    public static final int channel_info_view = 2131296751;
    public static final int channel_intro = 2131296752;
    public static final int channel_list = 2131296753;
    public static final int channel_name = 2131296754;
    public static final int channel_player = 2131296755;
    public static final int channel_refresh = 2131296756;
    public static final int channel_subscribe = 2131296759;
    public static final int channel_tab_container = 2131296760;
    public static final int channel_tab_fire = 2131296761;
    public static final int channel_tab_icon = 2131296762;
    public static final int channel_tab_icon_container = 2131296763;
    public static final int channel_tab_name = 2131296764;
    public static final int channel_text = 2131296765;
    public static final int channel_title = 2131296766;
    public static final int channel_top_bar = 2131296768;
    public static final int channel_view = 2131296769;
    public static final int children = 2131296783;
    public static final int city = 2131296797;
    public static final int city_list = 2131296798;
    /**
     * close, close1 and close_btn take three adjacent values; close1 sorts before close_btn
     * because the digit 1 compares below the underscore, which is why the numbered name sits in
     * the middle.
     */
    public static final int close = 2131296812;
    public static final int close1 = 2131296813;
    public static final int close_btn = 2131296814;
    public static final int collect = 2131296819;
    public static final int collect_btn = 2131296820;
    public static final int collect_count = 2131296821;
    public static final int collect_image = 2131296822;
    public static final int commend_change = 2131296828;
    public static final int commend_image = 2131296829;
    public static final int commend_list = 2131296830;
    public static final int commend_title = 2131296842;
    public static final int commend_view = 2131296844;
    public static final int comment = 2131296845;
    public static final int comment_btn = 2131296850;
    public static final int comment_count = 2131296851;
    public static final int comment_list = 2131296852;
    public static final int comment_more_btn = 2131296853;
    public static final int comment_num = 2131296854;
    public static final int comment_refresh = 2131296855;
    public static final int comment_right_view = 2131296856;
    public static final int comment_title = 2131296858;
    /**
     * container, content and content_container are distinct IDs; because findViewById searches
     * from the view it is called on, an ID placed in several layouts resolves to whichever tree
     * the call starts from.
     */
    public static final int container = 2131296877;
    public static final int content = 2131296880;
    public static final int content_approve_btn = 2131296882;
    public static final int content_approve_icon = 2131296883;
    public static final int content_approve_num = 2131296884;
    public static final int content_container = 2131296886;
    public static final int content_cover = 2131296887;
    public static final int content_share_pyq = 2131296889;
    public static final int content_share_wb = 2131296890;
    public static final int content_share_wx = 2131296891;
    public static final int content_title = 2131296892;
    /**
     * controlPlane is in camel case, unlike its neighbours, and still sorts by raw character
     * codes, so it lands after content_title with the value 2131296895.
     */
    public static final int controlPlane = 2131296895;
    public static final int cover = 2131296910;
    public static final int current = 2131296925;
    public static final int current_city = 2131296927;
    public static final int date = 2131296944;
    public static final int date_btn = 2131296947;
    public static final int date_picker = 2131296948;
    public static final int date_select = 2131296950;
    public static final int date_selector = 2131296951;
    public static final int describe = 2131296971;
    public static final int describes = 2131296974;
    /**
     * digital_float is also a layout name in R$layout, with the value 2131493195, while the value
     * here, 2131296995, identifies a view; new_digital_float likewise resembles the layout
     * digital_float_new, whose words run in the other order, so a plain search for the same name
     * will not match the two.
     */
    public static final int digital_float = 2131296995;
    public static final int digital_list1 = 2131296997;
    public static final int digital_list2 = 2131296998;
    /**
     * digital_top_list also names a layout, 2131493199; this view ID is 2131296999, and the two
     * numbers are not interchangeable.
     */
    public static final int digital_top_list = 2131296999;
    /**
     * divider_line is also a drawable, 2131231064; this field is the view ID 2131297014, and the
     * two must not be swapped even though both compile as int.
     */
    public static final int divider_line = 2131297014;
    public static final int dots_container = 2131297021;
    /**
     * draggable_view_hor and draggable_view_ver are view IDs; R$layout separately has
     * layout_draggable_hor and layout_draggable_ver, whose values 2131493458 and 2131493459 are
     * layouts to inflate, not views to look up.
     */
    public static final int draggable_view_hor = 2131297039;
    public static final int draggable_view_ver = 2131297040;
    public static final int expend_btn = 2131297094;
    /**
     * festival_tag_filter1 to festival_tag_filter4 run from 2131297109 to 2131297112 with no gap,
     * yet the numbering belongs to the build, so each filter should be reached through its own
     * constant.
     */
    public static final int festival_tag_filter1 = 2131297109;
    public static final int festival_tag_filter2 = 2131297110;
    public static final int festival_tag_filter3 = 2131297111;
    public static final int festival_tag_filter4 = 2131297112;
    public static final int festival_video_date_list = 2131297113;
    public static final int festival_video_list = 2131297114;
    public static final int festival_video_refresh = 2131297115;
    public static final int festival_year_filter = 2131297116;
    public static final int festival_year_icon = 2131297117;
    public static final int festival_year_select_container = 2131297118;
    public static final int festival_year_text = 2131297119;
    public static final int flash_title = 2131297139;
    /**
     * float1 and float2 sit just before float_image, which sorts after them because the digits
     * compare below the underscore.
     */
    public static final int float1 = 2131297144;
    public static final int float2 = 2131297145;
    public static final int float_image = 2131297146;
    public static final int follow_btn = 2131297157;
    public static final int fragment_container = 2131297174;
    public static final int full_screen_btn = 2131297188;
    /**
     * hang_anim, hang_back, hang_describe, hang_end and hang_start form one name group; hang_back
     * also exists in R$mipmap as 2131624214, an image, while 2131297243 here is a view.
     */
    public static final int hang_anim = 2131297242;
    public static final int hang_back = 2131297243;
    public static final int hang_describe = 2131297244;
    public static final int hang_end = 2131297245;
    public static final int hang_start = 2131297246;
    public static final int header = 2131297252;
    public static final int headpic = 2131297254;
    public static final int hor_video_layout = 2131297271;
    public static final int horizontal_screen_btn = 2131297274;
    public static final int icon = 2131297311;
    public static final int image = 2131297326;
    /**
     * image1 to image4 follow image at 2131297326 with four consecutive values; image itself is a
     * separate ID, not a fifth member counted from zero.
     */
    public static final int image1 = 2131297327;
    public static final int image2 = 2131297328;
    public static final int image3 = 2131297329;
    public static final int image4 = 2131297330;
    public static final int imgOperation = 2131297355;
    public static final int imglist = 2131297359;
    public static final int industry_arrow = 2131297366;
    public static final int industry_article_title = 2131297367;
    public static final int industry_list = 2131297368;
    public static final int industry_tab = 2131297369;
    public static final int industry_tab_container = 2131297370;
    public static final int industry_tab_indicator = 2131297371;
    public static final int industry_tab_out = 2131297372;
    public static final int industry_tab_text = 2131297373;
    public static final int ivVolume = 2131297407;
    public static final int iv_close = 2131297417;
    public static final int iv_follow = 2131297419;
    public static final int iv_full = 2131297420;
    public static final int iv_header = 2131297421;
    public static final int iv_image = 2131297422;
    public static final int layout = 2131297438;
    public static final int layout_bottom = 2131297442;
    public static final int layout_top = 2131297447;
    public static final int line = 2131297462;
    public static final int list = 2131297477;
    /**
     * list1 to list5 take 2131297478 to 2131297482, and list_more1, list_more2, list_name1 and
     * list_name2 follow with their own values; as far as this class goes, list_name1 and
     * list_more1 are unrelated, and each is looked up by its own constant.
     */
    public static final int list1 = 2131297478;
    public static final int list2 = 2131297479;
    public static final int list3 = 2131297480;
    public static final int list4 = 2131297481;
    public static final int list5 = 2131297482;
    public static final int list_more1 = 2131297489;
    public static final int list_more2 = 2131297490;
    public static final int list_name1 = 2131297491;
    public static final int list_name2 = 2131297492;
    public static final int live_new_article_cover = 2131297505;
    public static final int live_new_article_long = 2131297506;
    public static final int live_new_article_title = 2131297507;
    public static final int live_new_cover_container = 2131297508;
    /**
     * llAlert, llOperation and llProgressTime come before ll_banner_point because capital letters
     * compare below the underscore.
     */
    public static final int llAlert = 2131297526;
    public static final int llOperation = 2131297527;
    public static final int llProgressTime = 2131297528;
    public static final int ll_banner_point = 2131297529;
    public static final int ll_left = 2131297531;
    public static final int loading = 2131297542;
    public static final int loading_view = 2131297545;
    public static final int location = 2131297550;
    public static final int logo = 2131297558;
    public static final int main_container = 2131297585;
    public static final int message_list = 2131297692;
    public static final int mission_title = 2131297709;
    public static final int more_btn = 2131297718;
    public static final int more_comment_view = 2131297721;
    public static final int name = 2131297778;
    public static final int name_line = 2131297781;
    public static final int net_err_view = 2131297814;
    public static final int new_digital_float = 2131297821;
    public static final int news_date_ars = 2131297826;
    public static final int news_date_art_cover = 2131297827;
    public static final int news_date_art_title = 2131297828;
    public static final int news_date_bg = 2131297829;
    public static final int news_date_container = 2131297830;
    public static final int news_date_item_container = 2131297831;
    public static final int news_date_item_day = 2131297832;
    public static final int news_date_item_week = 2131297833;
    public static final int news_date_list = 2131297834;
    public static final int news_date_page_title = 2131297835;
    public static final int news_date_title = 2131297836;
    public static final int news_year_month = 2131297838;
    public static final int next_audio = 2131297839;
    public static final int next_cover = 2131297841;
    public static final int nickname = 2131297842;
    public static final int no_comment = 2131297849;
    public static final int no_comment_container = 2131297850;
    /**
     * no_data also names an image in R$mipmap, 2131624389; this 2131297851 is a view ID.
     */
    public static final int no_data = 2131297851;
    public static final int no_info = 2131297854;
    public static final int no_remark = 2131297867;
    public static final int no_remark_pic = 2131297868;
    public static final int no_remark_text = 2131297869;
    public static final int order_hot = 2131297924;
    public static final int order_time = 2131297927;
    public static final int out = 2131297928;
    public static final int out_scroll = 2131297929;
    public static final int page_out = 2131297944;
    public static final int page_scroll = 2131297945;
    public static final int page_title = 2131297946;
    public static final int parent_comment = 2131297956;
    public static final int pbOperation = 2131297966;
    public static final int pic = 2131297984;
    /**
     * pic1 to pic5 follow pic at 2131297984 with the values 2131297985 to 2131297989;
     * pic_container comes next because the underscore sorts after the digits.
     */
    public static final int pic1 = 2131297985;
    public static final int pic2 = 2131297986;
    public static final int pic3 = 2131297987;
    public static final int pic4 = 2131297988;
    public static final int pic5 = 2131297989;
    public static final int pic_container = 2131297994;
    public static final int play_art_approve_count = 2131298004;
    public static final int play_art_container = 2131298005;
    public static final int play_art_cover = 2131298006;
    public static final int play_art_source = 2131298007;
    public static final int play_art_title = 2131298008;
    public static final int play_banner = 2131298009;
    public static final int play_btn = 2131298010;
    public static final int play_icon = 2131298011;
    public static final int play_list = 2131298012;
    public static final int play_num = 2131298014;
    public static final int play_num_container = 2131298015;
    public static final int play_speed = 2131298016;
    public static final int play_speed_text = 2131298017;
    public static final int player = 2131298020;
    public static final int player_container = 2131298021;
    public static final int playing_cover = 2131298032;
    public static final int pre_audio = 2131298042;
    public static final int program_art_cover = 2131298098;
    public static final int program_art_share = 2131298099;
    public static final int program_art_time = 2131298100;
    public static final int program_art_title = 2131298101;
    public static final int program_month = 2131298114;
    public static final int program_month_art_cover = 2131298115;
    public static final int program_month_art_date = 2131298116;
    public static final int program_month_art_time = 2131298117;
    public static final int program_month_art_title = 2131298118;
    public static final int program_month_confirm = 2131298119;
    /**
     * program_month_left and program_month_right also exist in R$mipmap, as 2131624440 and
     * 2131624441; the ones here, 2131298120 and 2131298121, are views, so a call that expects an
     * image must take the mipmap fields.
     */
    public static final int program_month_left = 2131298120;
    public static final int program_month_right = 2131298121;
    public static final int progress = 2131298129;
    public static final int publisher = 2131298137;
    public static final int read_list = 2131298165;
    public static final int read_list_pager = 2131298166;
    public static final int read_num = 2131298167;
    public static final int read_tab = 2131298168;
    public static final int read_text = 2131298169;
    public static final int read_top_line = 2131298170;
    public static final int read_top_view = 2131298171;
    public static final int read_tt = 2131298172;
    public static final int readnum = 2131298173;
    public static final int recommend = 2131298174;
    public static final int recommend_list = 2131298175;
    public static final int recyclerview = 2131298183;
    public static final int refresh = 2131298185;
    public static final int refresh_layout = 2131298187;
    /**
     * remark_icon also names a mipmap image, 2131624468, while here it is the view 2131298219; the
     * same holds for audio_page_share, a view at 2131296495 and a mipmap image at 2131623992.
     */
    public static final int remark_icon = 2131298219;
    public static final int remark_list = 2131298220;
    public static final int remark_text = 2131298221;
    public static final int reply = 2131298228;
    public static final int reply_count = 2131298229;
    public static final int reply_icon = 2131298230;
    public static final int reply_list = 2131298231;
    public static final int reply_name = 2131298232;
    public static final int reply_view_text = 2131298233;
    public static final int report = 2131298234;
    public static final int right_view = 2131298260;
    public static final int rv_journa = 2131298287;
    public static final int scan_btn = 2131298303;
    public static final int scribe = 2131298322;
    public static final int scroll = 2131298323;
    public static final int scroll_view = 2131298337;
    /**
     * No field here is named plain search; R$string.search, 2131820863, is a string resource, and
     * search_box, search_btn, search_list, search_refresh and search_text are the view IDs for
     * lookups.
     */
    public static final int search_box = 2131298343;
    public static final int search_btn = 2131298344;
    public static final int search_list = 2131298356;
    public static final int search_refresh = 2131298360;
    public static final int search_text = 2131298362;
    public static final int select_after_line = 2131298371;
    public static final int select_pre_line = 2131298386;
    public static final int share = 2131298410;
    public static final int share_btn = 2131298413;
    public static final int share_btn_top = 2131298414;
    public static final int short_channel_approve_count = 2131298429;
    public static final int short_channel_container = 2131298430;
    public static final int short_channel_cover = 2131298431;
    public static final int short_channel_title = 2131298432;
    public static final int short_channel_video_count = 2131298433;
    public static final int short_video_play_title = 2131298434;
    public static final int short_video_type_pager = 2131298435;
    public static final int short_video_type_tab = 2131298436;
    public static final int small_container = 2131298466;
    public static final int source = 2131298480;
    public static final int speed_dialog_hide = 2131298494;
    public static final int speed_list = 2131298495;
    public static final int speed_text = 2131298496;
    public static final int speed_view = 2131298497;
    public static final int spread = 2131298502;
    public static final int sroll_banner = 2131298515;
    public static final int start = 2131298521;
    public static final int start_layout = 2131298529;
    public static final int sub_btn = 2131298542;
    public static final int subscribe = 2131298552;
    public static final int subscribe_btn = 2131298553;
    public static final int svga = 2131298557;
    public static final int swipe_refresh_layout = 2131298558;
    public static final int tab = 2131298566;
    public static final int tab_viewpager = 2131298573;
    public static final int tablayout = 2131298574;
    public static final int temp = 2131298597;
    public static final int time = 2131298635;
    /**
     * time_line_append_btn also exists in R$mipmap, as 2131624577; the view here is 2131298636,
     * and swapping the two refers to the wrong kind of resource.
     */
    public static final int time_line_append_btn = 2131298636;
    public static final int time_line_date = 2131298637;
    public static final int time_line_date_container = 2131298638;
    public static final int time_line_log_cover = 2131298639;
    public static final int time_line_log_cover_container = 2131298640;
    public static final int time_line_log_num = 2131298641;
    public static final int time_line_log_region = 2131298642;
    public static final int time_line_log_time_long = 2131298643;
    public static final int time_line_log_title = 2131298644;
    public static final int time_line_logs = 2131298645;
    public static final int time_long = 2131298646;
    public static final int title = 2131298651;
    /**
     * title1 to title5 take 2131298652 to 2131298656 right after title, then title_bar follows; as
     * with the other numbered runs, each constant is used by name.
     */
    public static final int title1 = 2131298652;
    public static final int title2 = 2131298653;
    public static final int title3 = 2131298654;
    public static final int title4 = 2131298655;
    public static final int title5 = 2131298656;
    public static final int title_bar = 2131298661;
    public static final int title_container = 2131298663;
    /**
     * top also exists in R$color, as 2131100778; here it is the view 2131298680.
     */
    public static final int top = 2131298680;
    public static final int top_arrow = 2131298683;
    public static final int top_background = 2131298684;
    public static final int top_container = 2131298690;
    public static final int top_image = 2131298691;
    public static final int top_pic = 2131298694;
    public static final int top_text = 2131298698;
    public static final int top_voice = 2131298699;
    public static final int total = 2131298700;
    /**
     * tvAlert, tvConfirm and tvProgressTime precede tv_banner_content for the same
     * capital-before-underscore reason as the ll names.
     */
    public static final int tvAlert = 2131298718;
    public static final int tvConfirm = 2131298721;
    public static final int tvProgressTime = 2131298726;
    public static final int tv_banner_content = 2131298729;
    public static final int tv_department = 2131298742;
    public static final int tv_name = 2131298746;
    public static final int tv_number = 2131298747;
    public static final int type = 2131298775;
    public static final int user_depart = 2131298822;
    public static final int user_head = 2131298824;
    public static final int user_name = 2131298829;
    public static final int username = 2131298834;
    public static final int vdieocount = 2131298840;
    public static final int ver_video_layout = 2131298841;
    public static final int vert_time_line = 2131298845;
    public static final int video_container = 2131298850;
    public static final int video_cover = 2131298852;
    public static final int video_list = 2131298855;
    public static final int video_player = 2131298856;
    public static final int video_refresh = 2131298857;
    public static final int video_view = 2131298863;
    public static final int videolist = 2131298868;
    public static final int view_collapse_more_reply = 2131298869;
    public static final int view_num = 2131298875;
    public static final int view_pager = 2131298877;
    public static final int view_reply = 2131298879;
    public static final int view_show_more_reply = 2131298880;
    public static final int voice_top = 2131298896;
    public static final int vp_banner = 2131298898;
    public static final int weather = 2131298905;
    public static final int weather_icon = 2131298906;
    public static final int web = 2131298907;
    public static final int year_text = 2131298939;

    /**
     * The private constructor keeps the compiler from adding a public one, so the class can be
     * used only through its static fields.
     */
    private R$id() {
    }
}
