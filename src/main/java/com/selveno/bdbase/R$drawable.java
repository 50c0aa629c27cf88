/*
 * Declares one static int identifier per drawable resource, covering arrows, progress bar shapes,
 * share and update-version backgrounds, and small shapes. Code passes these constants wherever a
 * drawable is looked up.
 */
package com.selveno.bdbase;

public final class R$drawable {
    public static final int element_right_arrow = 2131231073;
    public static final int progressbar_theme = 2131231749;
    public static final int progressbar_thme_shape = 2131231750;
    public static final int share_bottom_bg = 2131231810;
    public static final int share_collect_selector = 2131231811;
    public static final int title_pre_icon = 2131231868;
    public static final int trans_60_r50 = 2131231901;
    public static final int up_ver_bg = 2131231954;
    public static final int up_ver_btn_bg = 2131231955;
    public static final int update_trans_bg = 2131231956;
    public static final int update_version_bg = 2131231957;
    public static final int update_version_bg_white = 2131231958;
    public static final int white_cirlce = 2131231994;
    public static final int white_r4 = 2131232001;

    /**
     * Private so that the class only holds constants and cannot be instantiated.
     */
    private R$drawable() {
    }
}
