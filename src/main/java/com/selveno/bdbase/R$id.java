/*
 * Declares one static int identifier per view id used across the dialogs, title bars, share popup,
 * progress and preview views. Code finds views and tells clicks apart by comparing against these
 * constants.
 */
package com.selveno.bdbase;

public final class R$id {
    /**
     * Each constant has a distinct value, so code can compare a clicked view's id against them
     * with == or switch on them. Short names such as and, no and yes are used as they stand.
     */
    public static final int and = 2131296431;
    public static final int cancel = 2131296664;
    public static final int close = 2131296812;
    public static final int content_layout = 2131296888;
    public static final int describe = 2131296971;
    public static final int divider_space = 2131297015;
    public static final int element_more = 2131297067;
    public static final int element_more_arrow = 2131297068;
    public static final int element_title = 2131297070;
    public static final int element_title_image = 2131297071;
    public static final int element_title_pre = 2131297072;
    public static final int icon = 2131297311;
    public static final int line_container = 2131297467;
    public static final int no = 2131297844;
    public static final int page_title_back_btn = 2131297947;
    public static final int page_title_share_btn = 2131297948;
    public static final int page_title_text = 2131297949;
    public static final int percent = 2131297971;
    public static final int pre_line = 2131298044;
    public static final int preview_close = 2131298075;
    public static final int preview_image = 2131298078;
    public static final int privacy_policy = 2131298089;
    public static final int progress = 2131298129;
    public static final int progress_container = 2131298131;
    public static final int recyclerview = 2131298183;
    public static final int refuse = 2131298189;
    public static final int refuse_message = 2131298190;
    public static final int title = 2131298651;
    public static final int user_agreement = 2131298817;
    public static final int version_name = 2131298843;
    public static final int yes = 2131298940;

    /**
     * Private so that the class only holds constants and cannot be instantiated.
     */
    private R$id() {
    }
}
