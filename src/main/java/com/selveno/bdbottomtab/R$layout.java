/*
 * Holds int identifiers for eight layouts: normal, big image, big image change and anim, each in a
 * plain form and an up form. The private constructor prevents instances.
 */
package com.selveno.bdbottomtab;

public final class R$layout {
    public static final int bottom_tab_anim = 2131493077;
    public static final int bottom_tab_anim_up = 2131493078;
    public static final int bottom_tab_big_image = 2131493079;
    public static final int bottom_tab_big_image_change = 2131493080;
    public static final int bottom_tab_big_image_change_up = 2131493081;
    public static final int bottom_tab_big_image_up = 2131493082;
    public static final int bottom_tab_normal = 2131493083;
    public static final int bottom_tab_normal_up = 2131493084;

    private R$layout() {
    }
}
