/*
 * Holds color resource identifiers for Android color lookups such as Context.getColor. The names
 * line and fun_service_btn also appear in R$id and R$drawable, but with different values.
 */
package com.selveno.bdelements;

public final class R$color {
    public static final int articleText = 2131099681;
    public static final int fa_tab_name_color = 2131099790;
    public static final int fun_service_btn = 2131099795;
    public static final int fun_service_tab_text = 2131099796;
    public static final int gongneng = 2131099798;
    public static final int hotVoiceItem = 2131099843;
    public static final int line = 2131099844;
    public static final int voice_cancel_btn_text = 2131100824;

    private R$color() {
    }
}
