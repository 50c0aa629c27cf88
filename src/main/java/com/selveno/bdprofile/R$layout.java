/*
 * Maps layout resource names to integer resource ids, the values passed to setContentView or to a
 * layout inflater. The account page sets activity_account_and_save as its content. The
 * recommended-users page sets activity_commend_user. Every view id those activities look up
 * afterwards must exist in the matching layout, or findViewById returns null.
 */
package com.selveno.bdprofile;

public final class R$layout {
    public static final int acitvity_user_info_edit = 2131492894;
    public static final int acitvity_user_sign_edit = 2131492897;
    public static final int activity_account_and_save = 2131492898;
    public static final int activity_commend_user = 2131492927;
    public static final int activity_fans = 2131492936;
    public static final int activity_ff_user = 2131492937;
    public static final int activity_follows = 2131492943;
    public static final int activity_forget_phone_check = 2131492945;
    public static final int activity_login = 2131492975;
    public static final int activity_login2 = 2131492976;
    public static final int activity_login_pwd = 2131492977;
    public static final int activity_login_pwd2 = 2131492978;
    public static final int activity_regist = 2131493008;
    public static final int activity_reset_password = 2131493010;
    public static final int activity_user_password_edit = 2131493025;
    public static final int activity_user_phone_bind = 2131493026;
    public static final int activity_user_phone_edit = 2131493027;
    public static final int activity_user_profile = 2131493028;
    public static final int commend_user_item = 2131493135;
    public static final int element_user_commend_line_item = 2131493247;
    public static final int element_user_commend_square_item = 2131493248;
    public static final int element_user_commend_view = 2131493249;
    public static final int fans_item = 2131493254;
    public static final int ff_tab_item = 2131493255;
    public static final int follow_item = 2131493258;
    public static final int fragment_fans = 2131493297;
    public static final int fragment_follows = 2131493301;
    public static final int view_image_code = 2131493798;
    public static final int view_login_auth = 2131493815;

    /**
     * Private so no instance is created; only the static ids are used.
     */
    private R$layout() {
    }
}
