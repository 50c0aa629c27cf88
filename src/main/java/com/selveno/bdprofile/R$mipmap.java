/*
 * Maps mipmap image resource names to integer resource ids as static final int constants. Code or
 * layouts can name an image by these ids instead of by file. Since the values are compile-time
 * constants, readers embed them when compiled.
 */
package com.selveno.bdprofile;

public final class R$mipmap {
    public static final int code_login_icon = 2131624112;
    public static final int jg_login_icon = 2131624254;
    public static final int login_icon_wechat = 2131624311;
    public static final int mima_icon = 2131624357;
    public static final int nav_icon_search_gray = 2131624380;
    public static final int not_logged_in_icon = 2131624391;
    public static final int porfile_icon_arrow_right = 2131624410;
    public static final int porfile_icon_collect = 2131624411;
    public static final int porfile_icon_download = 2131624413;
    public static final int porfile_icon_history = 2131624414;
    public static final int porfile_icon_homepage = 2131624415;
    public static final int porfile_icon_mall = 2131624416;
    public static final int porfile_icon_news = 2131624417;
    public static final int porfile_icon_setting = 2131624418;
    public static final int porfile_icon_subscribe = 2131624419;
    public static final int porfile_iconhomepage = 2131624420;
    public static final int shouji_icon = 2131624537;
    public static final int user_element_bg = 2131624734;
    public static final int wauth_login_icon = 2131624758;
    public static final int wx_login_icon = 2131624768;
    public static final int yanzhengma_icon = 2131624769;

    /**
     * Private constructor keeps the class from being instantiated.
     */
    private R$mipmap() {
    }
}
