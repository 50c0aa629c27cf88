/*
 * Holds int identifiers for five view ids, for use with findViewById; it cannot be instantiated.
 */
package com.selveno.bdbottomtab;

public final class R$id {
    public static final int normal_container = 2131297874;
    public static final int tab_anim = 2131298568;
    public static final int tab_image = 2131298570;
    public static final int tab_image_big = 2131298571;
    public static final int tab_text = 2131298572;

    private R$id() {
    }
}
