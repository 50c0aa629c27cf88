/*
 * Lists integer resource ids for the conference module's layouts, sorted by name. Code passes
 * these ids to inflate screens and list items. Each value is a compile-time constant copied into
 * callers, so a change here reaches them only after they recompile.
 */
package com.selveno.bdconference;

public final class R$layout {
    public static final int activity_conference_config = 2131492928;
    public static final int activity_conference_create = 2131492929;
    public static final int activity_conference_list = 2131492930;
    public static final int activity_conference_page = 2131492931;
    public static final int activity_pre_view = 2131493003;
    public static final int item_conference_list = 2131493391;
    /**
     * The conversation item layouts have four separate ids, and the full-message layouts have two,
     * so each kind of item needs its own id.
     */
    public static final int item_conversation_message_others = 2131493392;
    public static final int item_conversation_message_reconnect = 2131493393;
    public static final int item_conversation_message_self = 2131493394;
    public static final int item_conversation_message_system = 2131493395;
    public static final int item_full_message = 2131493403;
    public static final int item_full_system_message = 2131493404;
    public static final int item_member = 2131493428;
    public static final int item_orgnazation = 2131493431;
    public static final int item_top_org = 2131493445;
    public static final int sign_bottom_pop_view = 2131493674;
    public static final int sign_center_pop_view = 2131493675;
    public static final int view_common_title = 2131493763;
    public static final int view_conference_multi = 2131493769;
    public static final int view_player_small_title = 2131493848;

    /**
     * Private, so only the static ids are used.
     */
    private R$layout() {
    }
}
