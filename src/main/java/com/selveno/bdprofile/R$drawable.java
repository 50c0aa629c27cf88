/*
 * Maps drawable resource names to integer resource ids as static final int constants, one per
 * drawable. Code passes these ids wherever a drawable resource id is expected.
 */
package com.selveno.bdprofile;

public final class R$drawable {
    public static final int btn_bg_gray = 2131230944;
    public static final int btn_bg_light_with_shadow = 2131230945;
    public static final int btn_bg_theme = 2131230949;
    public static final int ff_user_tab_indicator = 2131231080;
    public static final int follow_btn_bg = 2131231086;
    public static final int go_r3_bg = 2131231108;
    public static final int gray9_close = 2131231120;
    public static final int grayc_r3_bg = 2131231129;
    public static final int grayf8_r4_bg = 2131231135;
    public static final int ic_antoutline_user_add = 2131231198;
    public static final int js_login_btn = 2131231426;
    public static final int rounded_edittext_gray_login = 2131231768;
    public static final int square_ge1_r3 = 2131231843;
    public static final int square_gf2_r3 = 2131231844;
    public static final int square_theme_r3 = 2131231845;
    public static final int user_edit_sub_bg = 2131231965;
    public static final int user_edit_sub_in = 2131231966;
    public static final int user_edit_sub_sel = 2131231967;
    public static final int view_button_bg = 2131231980;

    /**
     * Private constructor: the class exists only to hold these ids, so no instances are made.
     */
    private R$drawable() {
    }
}
