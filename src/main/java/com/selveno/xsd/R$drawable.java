/*
 * Integer resource IDs for drawables, kept as static final int compile-time constants, so
 * referencing classes compile the numbers in directly and can use them as switch cases.
 */
package com.selveno.xsd;

public final class R$drawable {
    public static final int btn_bg_blue = 2131230942;
    public static final int card_border = 2131230970;
    public static final int card_border_right = 2131230971;
    public static final int card_border_wrong = 2131230972;
    public static final int light_btn_bg = 2131231430;
    public static final int msg_bg_white = 2131231648;
    public static final int new_message_count_bg = 2131231692;
    public static final int new_point = 2131231693;
    public static final int selector_thumb_check = 2131231800;
    public static final int selector_track_check = 2131231801;
    public static final int square_theme_r3 = 2131231845;
    public static final int square_white_top_r8_border_ge1 = 2131231847;
    public static final int track_on = 2131231883;

    /**
     * Private so the class serves only as a holder of constants and no instance is created.
     */
    private R$drawable() {
    }
}
