/*
 * Declares one static int identifier per layout resource: agreement, refusal and new-version
 * dialogs, title and divider elements, a blank fragment, and the share popup. Code inflates these
 * layouts through the constants.
 */
package com.selveno.bdbase;

public final class R$layout {
    public static final int dialog_agreement = 2131493176;
    public static final int dialog_new_version = 2131493187;
    public static final int dialog_refuse_agreement = 2131493189;
    public static final int element_common_title = 2131493211;
    public static final int element_divider_line = 2131493216;
    public static final int element_top_blank = 2131493246;
    public static final int fragment_blank = 2131493272;
    public static final int page_comment_title = 2131493593;
    public static final int share_pop_item = 2131493661;
    public static final int share_pop_view = 2131493662;
    public static final int view_free_image = 2131493785;

    /**
     * Private so that the class only holds constants and cannot be instantiated.
     */
    private R$layout() {
    }
}
