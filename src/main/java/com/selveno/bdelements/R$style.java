/*
 * Holds style and theme identifiers applied through Activity.setTheme or a view's style. The four
 * Default_TextSize_ constants are consecutive, 2131886414 to 2131886417.
 */
package com.selveno.bdelements;

public final class R$style {
    public static final int CustomTabLayout = 2131886413;
    public static final int Default_TextSize_Big = 2131886414;
    public static final int Default_TextSize_Middle = 2131886415;
    public static final int Default_TextSize_Small = 2131886416;
    public static final int Default_TextSize_Super = 2131886417;
    public static final int FullScreenTheme = 2131886422;
    public static final int MyTransparent = 2131886463;

    private R$style() {
    }
}
