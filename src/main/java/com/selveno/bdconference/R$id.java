/*
 * Maps view names used by the conference module to integer ids, sorted by name. Each field is a
 * static final int set from a literal, so Java copies the value into every caller at compile time,
 * and a change here reaches callers only after they recompile. The names mix camelCase, such as
 * cbBottomPlay, llAlert and tvConfirm, with snake_case, and a lookup must use the exact spelling.
 */
package com.selveno.bdconference;

public final class R$id {
    public static final int arrow = 2131296449;
    public static final int back = 2131296525;
    public static final int bottom_seek_progress = 2131296591;
    public static final int bottom_view = 2131296595;
    public static final int cbBottomPlay = 2131296728;
    public static final int close = 2131296812;
    public static final int communication = 2131296861;
    public static final int conference_list = 2131296872;
    public static final int conference_name = 2131296873;
    public static final int confirm = 2131296874;
    public static final int content = 2131296880;
    public static final int cover = 2131296910;
    public static final int cur_level = 2131296922;
    public static final int current = 2131296925;
    public static final int depart_mem_title = 2131296969;
    public static final int edit_container = 2131297057;
    /**
     * full_screen, message_full and title_full are three separate ids, and none of them stands for
     * the others.
     */
    public static final int full_screen = 2131297187;
    public static final int headpic = 2131297254;
    public static final int image = 2131297326;
    public static final int image_pager = 2131297336;
    public static final int imgOperation = 2131297355;
    public static final int layout_bottom = 2131297442;
    public static final int level_container = 2131297452;
    /**
     * line, line1 and line2 are distinct ids, so code that finds one does not reach the other two.
     */
    public static final int line = 2131297462;
    public static final int line1 = 2131297463;
    public static final int line2 = 2131297464;
    public static final int list = 2131297477;
    public static final int llAlert = 2131297526;
    public static final int llOperation = 2131297527;
    public static final int llProgressTime = 2131297528;
    public static final int loading = 2131297542;
    public static final int member_count = 2131297679;
    public static final int member_depart = 2131297680;
    public static final int message = 2131297688;
    public static final int message_btn = 2131297689;
    public static final int message_full = 2131297691;
    public static final int message_list = 2131297692;
    public static final int message_text = 2131297693;
    public static final int more = 2131297716;
    public static final int multi_view = 2131297760;
    public static final int name = 2131297778;
    public static final int new_conference = 2131297820;
    public static final int next_btn = 2131297840;
    public static final int page_out = 2131297944;
    public static final int pbOperation = 2131297966;
    public static final int pic = 2131297984;
    public static final int player = 2131298020;
    public static final int pre_level = 2131298043;
    public static final int refresh = 2131298185;
    public static final int save_btn = 2131298296;
    public static final int save_record = 2131298299;
    public static final int search = 2131298340;
    public static final int sel_point = 2131298370;
    public static final int select_all = 2131298372;
    public static final int select_all_container = 2131298373;
    public static final int selected_list = 2131298393;
    public static final int send_btn = 2131298396;
    public static final int send_container = 2131298397;
    public static final int send_text = 2131298401;
    public static final int sign_btn = 2131298444;
    public static final int start = 2131298521;
    /**
     * status and status_f are separate ids, as are title and title_f and view_count and
     * view_count_f. Code must use the exact one its layout declares.
     */
    public static final int status = 2131298533;
    public static final int status_f = 2131298535;
    public static final int text = 2131298599;
    public static final int time = 2131298635;
    /**
     * The five ids starting with title are all distinct constants.
     */
    public static final int title = 2131298651;
    public static final int title_f = 2131298666;
    public static final int title_full = 2131298667;
    public static final int title_small = 2131298669;
    public static final int title_view = 2131298672;
    public static final int to_select = 2131298673;
    public static final int to_select_list = 2131298674;
    public static final int total = 2131298700;
    public static final int tvAlert = 2131298718;
    public static final int tvConfirm = 2131298721;
    public static final int tvProgressTime = 2131298726;
    public static final int view_count = 2131298870;
    public static final int view_count_f = 2131298871;

    /**
     * Private, so no other class can create an instance. Only the static ids are meant for use.
     */
    private R$id() {
    }
}
