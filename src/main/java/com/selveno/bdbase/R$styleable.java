/*
 * Groups the attribute identifiers of the two title views into arrays, with index constants for
 * reading values out of those arrays.
 */
package com.selveno.bdbase;

public final class R$styleable {
    /**
     * Holds the same seven values as R$attr's element_ constants, in the same order. For example,
     * index 4 is element_title_bold, 2130969132.
     */
    public static final int[] ElementCommonTitle = {2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134};
    public static final int ElementCommonTitle_element_more_text = 0;
    public static final int ElementCommonTitle_element_show_more = 1;
    public static final int ElementCommonTitle_element_show_more_arrow = 2;
    public static final int ElementCommonTitle_element_show_pre = 3;
    public static final int ElementCommonTitle_element_title_bold = 4;
    public static final int ElementCommonTitle_element_title_pre = 5;
    public static final int ElementCommonTitle_element_title_text = 6;
    /**
     * Index 0 holds page_share_show, 2130969829, and index 1 holds page_title_text, 2130969830.
     * Keep each index constant in step with its position in the array.
     */
    public static final int[] PageCommonTitle = {2130969829, 2130969830};
    public static final int PageCommonTitle_page_share_show = 0;
    public static final int PageCommonTitle_page_title_text = 1;

    private R$styleable() {
    }
}
