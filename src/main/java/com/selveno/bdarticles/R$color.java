/*
 * Maps each color resource name to the int ID that Android's resource lookup uses to return the
 * color; every field is a compile-time constant, so javac copies its value into each class that
 * reads it.
 */
package com.selveno.bdarticles;

public final class R$color {
    public static final int approve_text = 2131099680;
    public static final int articleText = 2131099681;
    public static final int audio_menu_title = 2131099682;
    public static final int audio_title = 2131099683;
    public static final int buttonBlue = 2131099698;
    public static final int channel_subscribe_text = 2131099711;
    public static final int channel_tab_color = 2131099712;
    public static final int dianzan_color = 2131099777;
    public static final int digitalBgColor = 2131099778;
    public static final int digitalLine = 2131099779;
    public static final int hang_text_selector = 2131099839;
    public static final int news_date_item_text = 2131100698;
    public static final int play_order_text_color = 2131100710;
    public static final int program_date_color = 2131100724;
    public static final int program_month_color = 2131100725;
    public static final int speed_text_color = 2131100748;
    public static final int subscribe_text = 2131100749;
    /**
     * R$id also declares a field named top, with the different value 2131298680, so only the class
     * prefix tells a color lookup from a view lookup.
     */
    public static final int top = 2131100778;

    private R$color() {
    }
}
