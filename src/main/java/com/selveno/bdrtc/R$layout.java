/*
 * Names 37 layout entries as int constants, alphabetical by name with values rising in step, from
 * activity_meeting_create at 2131492982 to view_rename_input at 2131493867.
 */
package com.selveno.bdrtc;

public final class R$layout {
    /**
     * activity_meeting_create through activity_meeting_invite are consecutive (2131492982 to
     * 2131492985), but activity_online_meeting jumps to 2131492996, so gaps appear even between
     * adjacent fields.
     */
    public static final int activity_meeting_create = 2131492982;
    public static final int activity_meeting_detail = 2131492983;
    public static final int activity_meeting_finish = 2131492984;
    public static final int activity_meeting_invite = 2131492985;
    public static final int activity_online_meeting = 2131492996;
    public static final int item_absent_member = 2131493378;
    public static final int item_attend_member = 2131493379;
    public static final int item_meeting_select = 2131493427;
    public static final int item_member = 2131493428;
    public static final int item_orgnazation = 2131493431;
    public static final int item_top_org = 2131493445;
    /**
     * meeting_bottom_sheet through member_item run unbroken from 2131493516 to 2131493523, eight
     * values for eight fields.
     */
    public static final int meeting_bottom_sheet = 2131493516;
    public static final int meeting_list_item = 2131493517;
    public static final int meeting_list_item_no_data = 2131493518;
    public static final int meeting_list_item_now = 2131493519;
    public static final int meeting_list_item_now_title = 2131493520;
    public static final int meeting_list_item_pre_title = 2131493521;
    public static final int meeting_over_bottom_sheet = 2131493522;
    public static final int member_item = 2131493523;
    public static final int rtc_notification_dialing = 2131493649;
    public static final int view_common_title = 2131493763;
    public static final int view_conference_multi = 2131493769;
    /**
     * view_meeting_action_select through view_meeting_start_top fill 2131493821 to 2131493833 with
     * no gaps, thirteen fields in all.
     */
    public static final int view_meeting_action_select = 2131493821;
    public static final int view_meeting_dialing = 2131493822;
    public static final int view_meeting_item = 2131493823;
    public static final int view_meeting_layout = 2131493824;
    public static final int view_meeting_list = 2131493825;
    public static final int view_meeting_member = 2131493826;
    public static final int view_meeting_multi = 2131493827;
    public static final int view_meeting_page = 2131493828;
    public static final int view_meeting_prepare = 2131493829;
    public static final int view_meeting_start = 2131493830;
    public static final int view_meeting_start_bottom = 2131493831;
    public static final int view_meeting_start_full = 2131493832;
    public static final int view_meeting_start_top = 2131493833;
    /**
     * view_no_camera (2131493840) and view_rename_input (2131493867) lie past the end of the
     * view_meeting_ run at 2131493833, with gaps before each.
     */
    public static final int view_no_camera = 2131493840;
    public static final int view_rename_input = 2131493867;

    private R$layout() {}
}
