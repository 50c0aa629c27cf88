/*
 * Holds static final int constants rising in ASCII order, so the capitalised names come before
 * asdk_ProgressBar_Mini and commentReplyAnimDialog.
 */
package com.selveno.bdcircle;

public final class R$style {
    public static final int ActionSheetDialogAnimation = 2131886083;
    public static final int ActionSheetDialogStyle = 2131886084;
    public static final int BottomShowAnimation = 2131886404;
    public static final int CircleTabTextAppearance = 2131886409;
    public static final int asdk_ProgressBar_Mini = 2131887694;
    public static final int commentReplyAnimDialog = 2131887699;

    /**
     * Private, which blocks instantiation.
     */
    private R$style() {
    }
}
