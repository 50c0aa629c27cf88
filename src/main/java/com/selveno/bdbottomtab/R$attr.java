/*
 * Int identifiers for four custom attributes, with the same values that R$styleable lists; the
 * private constructor prevents instances.
 */
package com.selveno.bdbottomtab;

public final class R$attr {
    public static final int civ_background_color = 2130968844;

    public static final int civ_border_color = 2130968845;

    public static final int civ_border_overlay = 2130968846;

    public static final int civ_border_width = 2130968847;

    private R$attr() {
    }
}
