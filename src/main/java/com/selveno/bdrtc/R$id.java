/*
 * Gives 150 named int constants, one per id name, in alphabetical order with values that increase
 * down the list. Names group by prefix (absent_, attend_, meeting_, member_, rtc_notification_ and
 * others), and fields that share a prefix often take consecutive values. Because these are
 * compile-time constants, they can serve as case labels in a switch over an int id.
 */
package com.selveno.bdrtc;

public final class R$id {
    /**
     * absent_count through absent_user_status take the six consecutive values 2131296284 to
     * 2131296289, yet all_mute jumps to 2131296418, so the position of a name says nothing fixed
     * about the spacing of values.
     */
    public static final int absent_count = 2131296284;
    public static final int absent_user_invite = 2131296285;
    public static final int absent_user_more = 2131296286;
    public static final int absent_user_name = 2131296287;
    public static final int absent_user_photo = 2131296288;
    public static final int absent_user_status = 2131296289;
    public static final int all_mute = 2131296418;
    public static final int arrow = 2131296449;
    /**
     * attend_count through attend_user_photo are again consecutive, 2131296475 to 2131296479,
     * giving five values for five names.
     */
    public static final int attend_count = 2131296475;
    public static final int attend_user_mac = 2131296476;
    public static final int attend_user_more = 2131296477;
    public static final int attend_user_name = 2131296478;
    public static final int attend_user_photo = 2131296479;
    public static final int back = 2131296525;
    public static final int confirm = 2131296874;
    public static final int cur_level = 2131296922;
    public static final int depart_mem_title = 2131296969;
    /**
     * Names that look related need not be near each other: four_square_layout is 2131297170 and
     * nine_square_layout is 2131297843, since position follows alphabetical order alone.
     */
    public static final int four_square_layout = 2131297170;
    public static final int full_display_mac_disable = 2131297181;
    public static final int full_display_manage = 2131297182;
    public static final int full_display_tag = 2131297183;
    public static final int full_display_username = 2131297184;
    public static final int full_no_camera = 2131297185;
    /**
     * full_screen (2131297187) and full_screen_container (2131297189) differ by two, not one, and
     * full_no_camera sits at 2131297185, so even inside a prefix group adjacent fields can skip a
     * value.
     */
    public static final int full_screen = 2131297187;
    public static final int full_screen_container = 2131297189;
    public static final int full_screen_control = 2131297190;
    public static final int hang_up = 2131297247;
    public static final int headpic = 2131297254;
    public static final int inviter_name = 2131297393;
    public static final int inviter_photo = 2131297394;
    public static final int leave_line = 2131297448;
    public static final int level_container = 2131297452;
    public static final int line1 = 2131297463;
    public static final int line2 = 2131297464;
    public static final int list = 2131297477;
    /**
     * meeting_bottom through meeting_viewpager form one unbroken run of 58 values, 2131297616 to
     * 2131297673, and member_absent_count continues it at 2131297674 up to member_loading at
     * 2131297684.
     */
    public static final int meeting_bottom = 2131297616;
    /**
     * meeting_delete here is 2131297617, while the mipmap field of the same name is 2131624335;
     * each holder class has its own numbers, so a field must come from the class that matches its
     * use.
     */
    public static final int meeting_delete = 2131297617;
    public static final int meeting_end_time = 2131297618;
    public static final int meeting_enter_btn = 2131297619;
    public static final int meeting_finish_back = 2131297620;
    public static final int meeting_finish_name = 2131297621;
    public static final int meeting_finish_time_long = 2131297622;
    public static final int meeting_finish_user = 2131297623;
    public static final int meeting_host = 2131297624;
    public static final int meeting_item_describe = 2131297625;
    public static final int meeting_item_mac_able = 2131297626;
    public static final int meeting_item_mac_disable = 2131297627;
    public static final int meeting_item_no_camera = 2131297628;
    public static final int meeting_item_now_describe = 2131297629;
    public static final int meeting_item_now_title = 2131297630;
    public static final int meeting_item_out = 2131297631;
    public static final int meeting_item_reverse = 2131297632;
    public static final int meeting_item_tag = 2131297633;
    public static final int meeting_item_title = 2131297634;
    public static final int meeting_item_username = 2131297635;
    public static final int meeting_list = 2131297636;
    public static final int meeting_member_count = 2131297637;
    public static final int meeting_member_list = 2131297638;
    public static final int meeting_more_btn = 2131297639;
    public static final int meeting_pager = 2131297640;
    /**
     * The bare name meeting_prepare sorts ahead of meeting_prepare_allow_code because a name that
     * is a prefix of another comes first.
     */
    public static final int meeting_prepare = 2131297641;
    public static final int meeting_prepare_allow_code = 2131297642;
    public static final int meeting_prepare_allow_code_container = 2131297643;
    public static final int meeting_prepare_camera_reverse = 2131297644;
    public static final int meeting_prepare_close = 2131297645;
    public static final int meeting_prepare_container = 2131297646;
    public static final int meeting_prepare_mac_btn = 2131297647;
    public static final int meeting_prepare_member_invite = 2131297648;
    public static final int meeting_prepare_title = 2131297649;
    public static final int meeting_prepare_video_btn = 2131297650;
    public static final int meeting_rename = 2131297651;
    public static final int meeting_select_describe = 2131297652;
    public static final int meeting_select_list = 2131297653;
    public static final int meeting_select_text = 2131297654;
    public static final int meeting_sheet_cancel = 2131297655;
    public static final int meeting_sheet_top = 2131297656;
    public static final int meeting_start = 2131297657;
    public static final int meeting_start_back = 2131297658;
    public static final int meeting_start_bottom_camera = 2131297659;
    public static final int meeting_start_bottom_layout = 2131297660;
    public static final int meeting_start_bottom_mac = 2131297661;
    public static final int meeting_start_bottom_member = 2131297662;
    public static final int meeting_start_name = 2131297663;
    public static final int meeting_start_over = 2131297664;
    public static final int meeting_start_person_num = 2131297665;
    public static final int meeting_start_time = 2131297666;
    public static final int meeting_start_time_long = 2131297667;
    /**
     * meeting_time_long (2131297668) sorts before meeting_title (2131297669) because "tim"
     * precedes "tit" letter by letter.
     */
    public static final int meeting_time_long = 2131297668;
    public static final int meeting_title = 2131297669;
    public static final int meeting_top = 2131297670;
    public static final int meeting_unattend_count = 2131297671;
    public static final int meeting_unattend_list = 2131297672;
    public static final int meeting_viewpager = 2131297673;
    public static final int member_absent_count = 2131297674;
    public static final int member_absent_list = 2131297675;
    public static final int member_attend_count = 2131297676;
    public static final int member_attend_list = 2131297677;
    public static final int member_bottom = 2131297678;
    public static final int member_count = 2131297679;
    public static final int member_depart = 2131297680;
    public static final int member_hide = 2131297681;
    public static final int member_invite = 2131297682;
    public static final int member_invite_all = 2131297683;
    public static final int member_loading = 2131297684;
    public static final int more = 2131297716;
    public static final int multi_view = 2131297760;
    public static final int name = 2131297778;
    public static final int name_edit = 2131297780;
    public static final int new_meeting = 2131297822;
    public static final int nine_square_layout = 2131297843;
    public static final int no_camera_text = 2131297848;
    public static final int no_photo = 2131297860;
    public static final int over_sheet_cancel = 2131297933;
    public static final int over_sheet_explain = 2131297934;
    /**
     * over_sheet_cancel through over_sheet_over hold the four consecutive values 2131297933 to
     * 2131297936.
     */
    public static final int over_sheet_leave = 2131297935;
    public static final int over_sheet_over = 2131297936;
    public static final int pager_points = 2131297951;
    public static final int pic = 2131297984;
    public static final int pick_up = 2131298002;
    public static final int pre_level = 2131298043;
    public static final int preview_container = 2131298076;
    public static final int refresh = 2131298185;
    public static final int relieve_all_mute = 2131298218;
    public static final int restart_btn = 2131298242;
    public static final int rl_inputdlg_view = 2131298263;
    public static final int rl_outside_view = 2131298264;
    /**
     * rtc_notification_center through rtc_notification_title take the five consecutive values
     * 2131298277 to 2131298281.
     */
    public static final int rtc_notification_center = 2131298277;
    public static final int rtc_notification_content = 2131298278;
    public static final int rtc_notification_hang_up = 2131298279;
    public static final int rtc_notification_pick_up = 2131298280;
    public static final int rtc_notification_title = 2131298281;
    public static final int scroll = 2131298323;
    public static final int search = 2131298340;
    public static final int sel_point = 2131298370;
    /**
     * select_all and select_all_container (2131298372, 2131298373) precede selected_count
     * (2131298391) because the underscore sorts before the letter e in character order.
     */
    public static final int select_all = 2131298372;
    public static final int select_all_container = 2131298373;
    public static final int selected_count = 2131298391;
    public static final int selected_max = 2131298394;
    public static final int speaker = 2131298483;
    public static final int speaking_view = 2131298484;
    public static final int surface_container = 2131298556;
    public static final int title = 2131298651;
    public static final int title_view = 2131298672;
    /**
     * For the same reason to_select, at 2131298673, comes before today_date, at 2131298677.
     */
    public static final int to_select = 2131298673;
    public static final int to_select_list = 2131298674;
    public static final int today_date = 2131298677;
    public static final int unattend_loading = 2131298792;
    public static final int video_icon = 2131298854;
    public static final int view_list = 2131298873;
    /**
     * view_meeting_list holds the highest value here, 2131298874, and shares its name with a
     * layout field valued 2131493825; the two are not interchangeable.
     */
    public static final int view_meeting_list = 2131298874;

    /**
     * The private constructor leaves the class as a namespace for the constants above.
     */
    private R$id() {}
}
