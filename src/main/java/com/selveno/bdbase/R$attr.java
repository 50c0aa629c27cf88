/*
 * Holds int identifiers for the custom attributes of the title elements. R$styleable repeats the
 * element_ values and the page_ values in its attribute arrays.
 */
package com.selveno.bdbase;

public final class R$attr {
    public static final int element_more_text = 2130969128;
    public static final int element_show_more = 2130969129;
    public static final int element_show_more_arrow = 2130969130;
    public static final int element_show_pre = 2130969131;
    public static final int element_title_bold = 2130969132;
    public static final int element_title_pre = 2130969133;
    public static final int element_title_text = 2130969134;
    public static final int page_share_show = 2130969829;
    public static final int page_title_text = 2130969830;

    /**
     * Private so that the class only holds constants and cannot be instantiated.
     */
    private R$attr() {
    }
}
