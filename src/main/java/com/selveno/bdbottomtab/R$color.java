/*
 * Holds one int color resource identifier; it cannot be instantiated.
 */
package com.selveno.bdbottomtab;

public final class R$color {
    public static final int default_bottom_tab = 2131099737;

    private R$color() {
    }
}
