/*
 * Holds integer identifiers for eight font size theme attributes, font12 through font19, with
 * consecutive values. R$styleable.fontAttr lists the same eight values in this order.
 */
package com.selveno.bdelements;

public final class R$attr {
    public static final int font12 = 2130969278;
    public static final int font13 = 2130969279;
    public static final int font14 = 2130969280;
    public static final int font15 = 2130969281;
    public static final int font16 = 2130969282;
    public static final int font17 = 2130969283;
    public static final int font18 = 2130969284;
    public static final int font19 = 2130969285;

    private R$attr() {
    }
}
