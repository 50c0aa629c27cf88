/*
 * Holds static final int constants for the names below, distinct and rising in ASCII order from
 * 2131623960 to 2131624747, inlined by the compiler into callers.
 */
package com.selveno.bdcircle;

public final class R$mipmap {
    /**
     * Several names come in _nor and _sel pairs whose values sit one apart, like 2131623960 and
     * 2131623961 here. That adjacency follows only from sorting, so code should name each constant
     * instead of adding 1 to the other.
     */
    public static final int appreciate_btn_nor = 2131623960;
    public static final int appreciate_btn_sel = 2131623961;
    public static final int asdk_ic_close_black = 2131623972;
    public static final int asdk_ic_gray_message = 2131623973;
    public static final int asdk_ic_share = 2131623974;
    public static final int baoliao = 2131624003;
    /**
     * camera_btn_bai and camera_btn_hei are also adjacent, at 2131624040 and 2131624041, as is the
     * nav_btn_back pair at 2131624369 and 2131624370.
     */
    public static final int camera_btn_bai = 2131624040;
    public static final int camera_btn_hei = 2131624041;
    public static final int circle_video_appreciate_icon_nor = 2131624098;
    public static final int circle_video_appreciate_icon_sel = 2131624099;
    public static final int circle_video_collect_icon_nor = 2131624100;
    public static final int circle_video_collect_icon_sel = 2131624101;
    public static final int circle_video_comment_btn_bai = 2131624102;
    public static final int circle_video_full = 2131624103;
    public static final int collect_icon_nor = 2131624113;
    public static final int collect_icon_sel = 2131624114;
    public static final int comment_btn_1 = 2131624117;
    public static final int comment_btn_2 = 2131624118;
    public static final int comment_more = 2131624120;
    public static final int delete_btn = 2131624151;
    public static final int down_icon_nor = 2131624178;
    public static final int down_icon_sel = 2131624179;
    public static final int jubao = 2131624255;
    public static final int lahei = 2131624256;
    public static final int nav_btn_back_bai = 2131624369;
    public static final int nav_btn_back_hei = 2131624370;
    public static final int share_icon_bai = 2131624510;
    /**
     * share_icon_hei is 2131624514, four above share_icon_bai rather than one, so even paired
     * names are not reliably one apart.
     */
    public static final int share_icon_hei = 2131624514;
    public static final int viedio_appreciate_icon_nor = 2131624741;
    public static final int viedio_appreciate_icon_sel = 2131624742;
    public static final int viedio_collect_icon_nor = 2131624743;
    public static final int viedio_collect_icon_sel = 2131624744;
    public static final int viedio_comment_btn_bai = 2131624745;
    public static final int viedio_delete_btn = 2131624746;
    public static final int viedio_icon = 2131624747;

    /**
     * Private, so the final class is never instantiated.
     */
    private R$mipmap() {
    }
}
