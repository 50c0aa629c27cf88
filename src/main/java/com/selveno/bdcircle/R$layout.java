/*
 * Holds static final int constants, distinct and rising with their names in ASCII order from
 * 2131492919 to 2131493878. As compile-time constants they are inlined into any class that reads
 * them.
 */
package com.selveno.bdcircle;

public final class R$layout {
    public static final int activity_circle_list = 2131492919;
    public static final int activity_circle_video = 2131492924;
    public static final int activity_image_watch = 2131492952;
    /**
     * activity_video_watch jumps to 2131493033 from 2131492952 for activity_image_watch, so
     * neighbouring values differ by varying amounts and must not be derived from each other.
     */
    public static final int activity_video_watch = 2131493033;
    public static final int asdk_activity_local_circle_details_layout = 2131493054;
    public static final int asdk_activity_send_layout = 2131493055;
    public static final int asdk_dialog_bottomsheet = 2131493056;
    public static final int asdk_item_circle_top_select = 2131493057;
    public static final int asdk_item_comment = 2131493058;
    public static final int asdk_item_comment_child = 2131493059;
    public static final int asdk_item_comment_empty = 2131493060;
    public static final int asdk_item_comment_more = 2131493061;
    public static final int asdk_item_send_select = 2131493062;
    public static final int asdk_takephoto_dialog = 2131493063;
    public static final int banner_simple_image = 2131493066;
    public static final int circle_cover_item = 2131493111;
    public static final int circle_pic_group_1_1 = 2131493117;
    public static final int circle_pic_group_1_2 = 2131493118;
    public static final int circle_pic_group_2_1 = 2131493119;
    public static final int circle_pic_group_2_2 = 2131493120;
    public static final int circle_player_view_bottom = 2131493121;
    public static final int circle_theme_item = 2131493126;
    public static final int circle_theme_pic_item = 2131493127;
    /**
     * circle_video_play_item (2131493128) and circle_video_play_item2 (2131493129) are separate
     * constants; the shorter name sorts first, as a prefix always does in ASCII order.
     */
    public static final int circle_video_play_item = 2131493128;
    public static final int circle_video_play_item2 = 2131493129;
    public static final int circle_video_player_bottom = 2131493130;
    public static final int circle_video_player_horizontal_bottom = 2131493131;
    public static final int circle_video_player_right = 2131493132;
    /**
     * dailog_send_top_select, at 2131493149, sits between the circle_ and fragment_ names, because
     * ASCII order puts 'd' there.
     */
    public static final int dailog_send_top_select = 2131493149;
    public static final int fragment_circle_list = 2131493279;
    public static final int fragment_circle_main = 2131493280;
    public static final int view_circle_comment_right = 2131493756;
    public static final int view_circle_title = 2131493759;
    public static final int view_send_grid = 2131493878;

    /**
     * Private, so the final class cannot be instantiated.
     */
    private R$layout() {
    }
}
