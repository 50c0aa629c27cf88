/*
 * Integer IDs for mipmap image resources, held as static final int constants that referencing
 * classes compile in directly. The message_ entries use the same six prefixes as the view ID
 * groups, and photo_default comes in a plain and a circle variant.
 */
package com.selveno.xsd;

public final class R$mipmap {
    public static final int card_back = 2131624047;
    public static final int card_front = 2131624048;
    public static final int card_fuzzy = 2131624049;
    public static final int card_info = 2131624050;
    public static final int card_light = 2131624051;
    public static final int card_part = 2131624052;
    public static final int card_right = 2131624053;
    public static final int card_upload = 2131624054;
    public static final int card_wrong = 2131624055;
    public static final int message_diandan = 2131624350;
    public static final int message_duiwu = 2131624351;
    public static final int message_renwu = 2131624352;
    public static final int message_shenhe = 2131624353;
    public static final int message_xinyuan = 2131624354;
    public static final int message_xitong = 2131624355;
    public static final int photo_default = 2131624404;
    public static final int photo_default_circle = 2131624405;
    public static final int vol_card_bg = 2131624755;

    /**
     * Private so no instance of this constant holder is ever created.
     */
    private R$mipmap() {
    }
}
