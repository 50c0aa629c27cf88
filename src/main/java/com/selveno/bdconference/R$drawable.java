/*
 * Lists integer resource ids for the conference module's drawables, sorted by name. Each field is
 * a static final int set from a literal, so callers hold a copied value and see a change only
 * after recompiling.
 */
package com.selveno.bdconference;

public final class R$drawable {
    /**
     * The four checkbox names are four separate ids, so code must use the exact one it needs.
     */
    public static final int checkbox = 2131230997;
    public static final int checkbox_selected = 2131230998;
    public static final int checkbox_selected_un = 2131230999;
    public static final int checkbox_unselected = 2131231000;
    /**
     * The three conference_btn_r8 names are distinct ids, not variants of one resource.
     */
    public static final int conference_btn_r8 = 2131231022;
    public static final int conference_btn_r8_disable = 2131231023;
    public static final int conference_btn_r8_selector = 2131231024;
    public static final int confirm_btn_bg = 2131231025;
    /**
     * The conversation_ and coversation_ names are spelled differently and are separate constants,
     * so references must match the spelling exactly.
     */
    public static final int conversation_bg = 2131231030;
    public static final int conversation_others_message_bg = 2131231031;
    public static final int conversation_self_message_bg = 2131231032;
    public static final int conversation_system_message_bg = 2131231033;
    public static final int conversation_theme_bg = 2131231034;
    public static final int coversation_cover_default = 2131231036;
    public static final int full_message_bg = 2131231093;
    public static final int full_message_btn_bg = 2131231094;
    public static final int full_message_edit_bg = 2131231095;
    /**
     * The icon ids differ only by suffix, so a typo in a suffix selects a different image or fails
     * to compile.
     */
    public static final int ic_fas_fa_chevron_down = 2131231216;
    public static final int ic_fas_fa_chevron_right = 2131231217;
    public static final int ic_fas_fa_search_copy = 2131231218;
    public static final int ic_mb_plus = 2131231225;
    public static final int ic_md_arrow_right = 2131231227;
    public static final int ic_md_close = 2131231230;
    public static final int org_arrow = 2131231717;
    public static final int play_point = 2131231735;
    public static final int progress_custom = 2131231747;
    public static final int save_next_bg = 2131231777;
    public static final int save_record_checkbox = 2131231778;
    public static final int search_bg_gray = 2131231785;
    public static final int send_bg_white = 2131231803;
    public static final int sign_bottom_bg = 2131231830;
    public static final int sign_center_bg = 2131231831;

    /**
     * The private constructor leaves only the static fields in use.
     */
    private R$drawable() {
    }
}
