/*
 * Maps view id names to integer resource ids, the keys passed to findViewById to fetch a view from
 * an inflated layout. The two activities read some of these names. The account page looks up name,
 * phone_text, phone_edit, pwd_edit, back_btn and page_out. The recommended-users page looks up
 * back, refresh, user_list, loading and page_out.
 */
package com.selveno.bdprofile;

public final class R$id {
    public static final int agree = 2131296398;
    public static final int agree_container = 2131296400;
    public static final int arrow1 = 2131296450;
    public static final int arrow2 = 2131296451;
    public static final int arrow3 = 2131296452;
    public static final int arrow4 = 2131296453;
    public static final int arrow5 = 2131296454;
    public static final int auth_view = 2131296504;
    /**
     * The recommended-users page both fetches its back button by this id and compares the clicked
     * view against it in onClick. Both uses must stay on the same name, or taps would no longer
     * close the page.
     */
    public static final int back = 2131296525;
    public static final int back_btn = 2131296526;
    public static final int close_btn = 2131296814;
    public static final int code = 2131296816;
    public static final int code_login = 2131296817;
    public static final int count_text = 2131296908;
    public static final int describe = 2131296971;
    public static final int edit_text = 2131297060;
    public static final int fans_count = 2131297106;
    public static final int fans_list = 2131297107;
    public static final int fans_refresh = 2131297108;
    public static final int follow = 2131297156;
    public static final int follow_btn = 2131297157;
    public static final int follow_list = 2131297161;
    public static final int follow_refresh = 2131297162;
    public static final int follow_search = 2131297163;
    public static final int forget = 2131297169;
    public static final int go_commend = 2131297206;
    public static final int headpic = 2131297254;
    public static final int headpic_edit = 2131297258;
    public static final int jg_login = 2131297433;
    public static final int line = 2131297462;
    public static final int line2 = 2131297464;
    public static final int line3 = 2131297465;
    public static final int line4 = 2131297466;
    public static final int list = 2131297477;
    public static final int loading = 2131297542;
    /**
     * Compile-time constant, so any code using it keeps the value it was compiled with. Renaming
     * or removing an id therefore needs every reader to be rebuilt.
     */
    public static final int login = 2131297553;
    public static final int login_btn = 2131297554;
    public static final int login_htm = 2131297556;
    public static final int login_htm_close = 2131297557;
    public static final int main_container = 2131297585;
    public static final int msg_btn = 2131297730;
    public static final int name = 2131297778;
    public static final int name_edit = 2131297780;
    public static final int name_title = 2131297782;
    public static final int order_login = 2131297925;
    public static final int order_login_text = 2131297926;
    /**
     * Both activities fetch their outer container by this name and pad its top by the status bar
     * height. Each of their layouts therefore needs a view with this id, or the padding call would
     * hit a null view.
     */
    public static final int page_out = 2131297944;
    public static final int password = 2131297961;
    public static final int phone = 2131297978;
    public static final int phone_edit = 2131297979;
    public static final int phone_text = 2131297980;
    public static final int phone_title = 2131297981;
    public static final int pic = 2131297984;
    public static final int privacy_policy = 2131298089;
    public static final int pwd = 2131298139;
    public static final int pwd2 = 2131298140;
    public static final int pwd_edit = 2131298141;
    public static final int pwd_login = 2131298142;
    public static final int recyclerview = 2131298183;
    public static final int refresh = 2131298185;
    public static final int regist_btn = 2131298216;
    public static final int register = 2131298217;
    public static final int remove = 2131298222;
    public static final int send_btn = 2131298396;
    public static final int sex = 2131298406;
    public static final int sex_edit = 2131298408;
    public static final int sex_title = 2131298409;
    public static final int show_btn = 2131298441;
    public static final int sign_title = 2131298447;
    public static final int signature = 2131298451;
    public static final int signature_edit = 2131298452;
    public static final int sub_btn = 2131298542;
    public static final int subscribe = 2131298552;
    public static final int tab = 2131298566;
    public static final int tab_viewpager = 2131298573;
    public static final int text = 2131298599;
    public static final int text_count = 2131298609;
    public static final int title = 2131298651;
    public static final int title_container = 2131298663;
    public static final int top = 2131298680;
    public static final int user_agreement = 2131298817;
    /**
     * The recommended-users page binds its LoadingRecyclerView through this id. The view found
     * here must be that custom list type, because it is assigned to a field of that type.
     */
    public static final int user_list = 2131298827;
    public static final int username = 2131298834;
    public static final int wauth_login = 2131298899;
    public static final int web = 2131298907;
    public static final int wechart_login = 2131298908;
    public static final int wechart_login_text = 2131298909;
    public static final int wx_login = 2131298925;

    /**
     * Private constructor; the class only groups constants and is never instantiated.
     */
    private R$id() {
    }
}
