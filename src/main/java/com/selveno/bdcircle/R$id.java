/*
 * Holds the largest of these constant sets, all static final ints read by name. Each value is
 * distinct within the class, and all lie between 2131296393 and 2131298877. That range overlaps
 * none of the sibling holders' ranges, so a value alone tells which of these classes it came from.
 * As compile-time constants they are inlined into callers and can stand as switch case labels.
 */
package com.selveno.bdcircle;

public final class R$id {
    /**
     * Values rise with the names in ASCII order, so uppercase letters sort before the underscore,
     * which sorts before lowercase: btShare is 2131296617, then bt_more is 2131296618, then
     * btnCancel is 2131296620.
     */
    public static final int address = 2131296393;
    public static final int approve_btn = 2131296441;
    public static final int approve_count = 2131296442;
    public static final int back = 2131296525;
    public static final int bannerView = 2131296532;
    public static final int bottom_container = 2131296587;
    public static final int btCollect = 2131296611;
    public static final int btComment = 2131296612;
    /**
     * btDelete (2131296614) and btn_delete (2131296625) are separate constants with different
     * values. Swapping one name for the other silently points at another entry.
     */
    public static final int btDelete = 2131296614;
    public static final int btFocus = 2131296615;
    public static final int btLikeLayout = 2131296616;
    public static final int btShare = 2131296617;
    public static final int bt_more = 2131296618;
    public static final int btnCancel = 2131296620;
    public static final int btnPickBySelect = 2131296621;
    public static final int btnPickByTake = 2131296622;
    public static final int btnWriteLongWord = 2131296623;
    public static final int btn_delete = 2131296625;
    public static final int btn_report = 2131296626;
    /**
     * Consecutive names need not hold consecutive values: btn_report is 2131296626 but
     * children_list jumps to 2131296784, so IDs are never computed by adding offsets to one
     * another.
     */
    public static final int children_list = 2131296784;
    public static final int children_more = 2131296785;
    public static final int circle_back = 2131296787;
    public static final int circle_cover = 2131296789;
    public static final int circle_list = 2131296790;
    public static final int circle_list_frame = 2131296791;
    public static final int circle_pub = 2131296792;
    public static final int circle_refresh = 2131296793;
    public static final int circle_title = 2131296794;
    public static final int collect_btn = 2131296820;
    /**
     * com, com_img and com_txt sit one apart, at 2131296825 to 2131296827. That adjacency comes
     * only from sorting and is not something code may rely on.
     */
    public static final int com = 2131296825;
    public static final int com_img = 2131296826;
    public static final int com_txt = 2131296827;
    public static final int commentLayout = 2131296847;
    public static final int comment_btn = 2131296850;
    public static final int comment_count = 2131296851;
    public static final int comment_right_view = 2131296856;
    public static final int content = 2131296880;
    public static final int cover = 2131296910;
    public static final int ct_img = 2131296919;
    public static final int ct_t1 = 2131296920;
    public static final int ct_t2 = 2131296921;
    public static final int current = 2131296925;
    public static final int del = 2131296964;
    public static final int del_img = 2131296965;
    public static final int del_txt = 2131296966;
    public static final int dialog_bottomsheet_iv_close = 2131296983;
    public static final int dialog_bottomsheet_rl_title = 2131296984;
    public static final int dialog_bottomsheet_rv_lists = 2131296985;
    public static final int dialog_comment_refresh = 2131296988;
    /**
     * doLikePeoplesLayout sorts after every dialog_ name because 'o' follows 'i', which is why its
     * value 2131297020 comes after dialog_comment_refresh at 2131296988.
     */
    public static final int doLikePeoplesLayout = 2131297020;
    public static final int elements = 2131297073;
    public static final int expend_btn = 2131297094;
    public static final int guanzhu = 2131297239;
    /**
     * head_img and imgHead (2131297353) are distinct constants despite their similar names.
     */
    public static final int head_img = 2131297251;
    public static final int horizontal_screen_btn = 2131297274;
    /**
     * image_pager precedes imgCollection because 'a' sorts before 'g' at the third letter, giving
     * 2131297336 before 2131297351.
     */
    public static final int image_pager = 2131297336;
    public static final int image_view_pager = 2131297350;
    public static final int imgCollection = 2131297351;
    public static final int imgDelete = 2131297352;
    public static final int imgHead = 2131297353;
    public static final int imgLike = 2131297354;
    public static final int imgPicture = 2131297356;
    public static final int imgPlay = 2131297357;
    public static final int is_add = 2131297396;
    public static final int is_img = 2131297397;
    public static final int is_video = 2131297399;
    public static final int ivVolume = 2131297407;
    public static final int iv_header = 2131297421;
    public static final int iv_more = 2131297423;
    public static final int layout_bottom = 2131297442;
    public static final int layout_top = 2131297447;
    public static final int like = 2131297457;
    public static final int like_img = 2131297459;
    public static final int like_txt = 2131297461;
    public static final int llAlert = 2131297526;
    public static final int ll_group = 2131297530;
    public static final int loading = 2131297542;
    public static final int name = 2131297778;
    public static final int name_container = 2131297779;
    public static final int out = 2131297928;
    public static final int page_out = 2131297944;
    public static final int pic_bottom_left = 2131297990;
    public static final int pic_bottom_right = 2131297991;
    public static final int pic_left = 2131297995;
    public static final int pic_right = 2131297996;
    public static final int pic_top_left = 2131297998;
    public static final int pic_top_right = 2131297999;
    public static final int play_btn = 2131298010;
    public static final int player = 2131298020;
    public static final int points = 2131298035;
    public static final int progress = 2131298129;
    public static final int report_btn = 2131298235;
    public static final int right_view = 2131298260;
    public static final int rl_comment = 2131298261;
    public static final int rl_group = 2131298262;
    /**
     * rootLayout (2131298265) and root_layout (2131298266) are two constants one apart. Both
     * exist, so a reference must pick by exact spelling.
     */
    public static final int rootLayout = 2131298265;
    public static final int root_layout = 2131298266;
    public static final int s_edit = 2131298289;
    public static final int s_edit_title = 2131298290;
    public static final int s_line = 2131298291;
    public static final int scroll = 2131298323;
    public static final int select_list = 2131298382;
    public static final int send_grid = 2131298399;
    public static final int send_grid_view = 2131298400;
    public static final int share = 2131298410;
    public static final int short_video_play_title = 2131298434;
    public static final int star = 2131298518;
    public static final int star_img = 2131298519;
    public static final int star_txt = 2131298520;
    public static final int start_layout = 2131298529;
    public static final int swipe_refresh_layout = 2131298558;
    public static final int tab = 2131298566;
    public static final int themePictureLayout = 2131298632;
    public static final int title_arrow = 2131298659;
    public static final int title_back = 2131298660;
    public static final int title_cbody = 2131298662;
    public static final int title_container = 2131298663;
    public static final int title_content = 2131298664;
    public static final int title_rtxt = 2131298668;
    public static final int title_view = 2131298672;
    public static final int top_container = 2131298690;
    public static final int top_select = 2131298697;
    public static final int total = 2131298700;
    /**
     * Every tv name followed by an uppercase letter sorts ahead of the tv_ names, because
     * uppercase precedes the underscore in ASCII, so tvTitle at 2131298728 comes before
     * tv_comment_people at 2131298738.
     */
    public static final int tvAddress = 2131298717;
    public static final int tvAlert = 2131298718;
    public static final int tvCollectNum = 2131298719;
    public static final int tvCommentNum = 2131298720;
    public static final int tvConfirm = 2131298721;
    /**
     * tvContent (2131298722) and tv_content (2131298739) hold different values.
     */
    public static final int tvContent = 2131298722;
    public static final int tvDate = 2131298723;
    public static final int tvName = 2131298724;
    public static final int tvPraiseNum = 2131298725;
    public static final int tvTitle = 2131298728;
    public static final int tv_comment_people = 2131298738;
    public static final int tv_content = 2131298739;
    public static final int tv_more = 2131298745;
    public static final int tv_replay_time = 2131298751;
    public static final int tv_reply = 2131298752;
    public static final int tv_send_time = 2131298754;
    public static final int tv_time = 2131298765;
    public static final int tv_user_address = 2131298767;
    public static final int tv_user_name = 2131298768;
    /**
     * view_pager is the last and highest value, 2131298877. A new constant needs a value not
     * already used in the class, since two equal values would collide as case labels and in any
     * lookup keyed by value.
     */
    public static final int view_pager = 2131298877;

    /**
     * The private constructor leaves the class usable only through its static fields.
     */
    private R$id() {
    }
}
