/*
 * Holds one color resource id as a named integer constant.
 */
package com.selveno.bdprofile;

public final class R$color {
    public static final int ff_tab_color = 2131099791;

    private R$color() {
    }
}
