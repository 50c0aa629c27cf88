/*
 * Lists integer resource ids for the conference module's mipmap images, sorted by name. Each value
 * is a compile-time constant copied into callers, so callers see a change only after they
 * recompile.
 */
package com.selveno.bdconference;

public final class R$mipmap {
    public static final int back_dark = 2131623999;
    public static final int conference_save = 2131624125;
    public static final int full_screen = 2131624203;
    public static final int hide_message = 2131624221;
    public static final int not_logged_in_icon = 2131624391;
    public static final int org_sel_icon = 2131624398;
    public static final int pic_loading = 2131624406;
    public static final int save_no = 2131624488;
    public static final int save_right = 2131624489;
    public static final int show_message = 2131624538;
    public static final int sign_btn_bg = 2131624541;
    public static final int sign_close = 2131624543;
    public static final int status_live_bg = 2131624551;
    public static final int view_count_icon = 2131624749;

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private R$mipmap() {
    }
}
