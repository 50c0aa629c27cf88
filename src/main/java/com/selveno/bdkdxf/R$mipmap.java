/*
 * Constant resource ids for the square and round launcher icons.
 */
package com.selveno.bdkdxf;

public final class R$mipmap {
    public static final int ic_launcher = 2131624244;

    public static final int ic_launcher_round = 2131624245;

    private R$mipmap() {
    }
}
