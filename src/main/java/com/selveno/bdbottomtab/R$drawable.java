/*
 * Holds int identifiers for five drawable resources; the private constructor prevents instances.
 */
package com.selveno.bdbottomtab;

public final class R$drawable {
    public static final int bottom_tab_bg = 2131230934;
    public static final int bottom_tab_bg_low = 2131230935;
    public static final int bottom_tab_center_up_bg = 2131230936;
    public static final int bottom_tab_circle_bg = 2131230937;
    public static final int up_back = 2131231953;

    private R$drawable() {
    }
}
