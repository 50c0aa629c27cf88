/*
 * Constant resource ids for the app's named colors; the private constructor means the class is
 * only used through its static fields.
 */
package com.selveno.bdkdxf;

public final class R$color {
    public static final int black = 2131099691;

    public static final int purple_200 = 2131100727;

    public static final int purple_500 = 2131100728;

    public static final int purple_700 = 2131100729;

    public static final int teal_200 = 2131100758;

    public static final int teal_700 = 2131100759;

    public static final int white = 2131100826;

    private R$color() {
    }
}
