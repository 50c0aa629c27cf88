/*
 * Gives six custom view attributes their int IDs; R$styleable lists these same numbers in hex
 * inside its attribute arrays.
 */
package com.selveno.bdarticles;

public final class R$attr {
    public static final int arcHeight = 2130968651;
    public static final int bgColor = 2130968724;
    public static final int heightToWidth = 2130969340;
    public static final int minTopViewId = 2130969706;
    public static final int scrollEnable = 2130969979;
    public static final int widthToScreen = 2130970546;

    private R$attr() {
    }
}
