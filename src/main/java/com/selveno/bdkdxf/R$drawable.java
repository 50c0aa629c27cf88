/*
 * Constant resource ids for the launcher icon's background and foreground drawables.
 */
package com.selveno.bdkdxf;

public final class R$drawable {
    public static final int ic_launcher_background = 2131231220;

    public static final int ic_launcher_foreground = 2131231221;

    private R$drawable() {
    }
}
