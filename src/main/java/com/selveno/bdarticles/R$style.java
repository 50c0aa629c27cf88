/*
 * Three style IDs, passed as ints wherever a theme or style is applied; each names a style defined
 * in resources.
 */
package com.selveno.bdarticles;

public final class R$style {
    public static final int ArticleTabTextStyle = 2131886101;
    public static final int BottomSheetDialogStyle = 2131886403;
    public static final int FullScreenTheme = 2131886422;

    private R$style() {
    }
}
