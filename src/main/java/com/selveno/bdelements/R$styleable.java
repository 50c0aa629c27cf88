/*
 * Pairs the fontAttr array, which holds the eight R$attr font values in order, with index
 * constants into the TypedArray from obtainStyledAttributes. For example,
 * fontAttr[fontAttr_font15] is fontAttr[3], which is 2130969281, equal to R$attr.font15.
 */
package com.selveno.bdelements;

public final class R$styleable {
    public static final int[] fontAttr = {2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285};
    public static final int fontAttr_font12 = 0;
    public static final int fontAttr_font13 = 1;
    public static final int fontAttr_font14 = 2;
    public static final int fontAttr_font15 = 3;
    public static final int fontAttr_font16 = 4;
    public static final int fontAttr_font17 = 5;
    public static final int fontAttr_font18 = 6;
    public static final int fontAttr_font19 = 7;

    private R$styleable() {
    }
}
