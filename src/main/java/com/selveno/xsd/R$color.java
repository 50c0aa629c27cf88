/*
 * Integer resource IDs for colors, held as constants in a final class that cannot be instantiated.
 */
package com.selveno.xsd;

public final class R$color {
    public static final int buttonBlue = 2131099698;
    public static final int cardColor = 2131099703;
    public static final int newMsgCountColor = 2131100697;
    public static final int themeColor_x = 2131100767;
    public static final int themeDark_x = 2131100769;

    private R$color() {
    }
}
