/*
 * Holds IDs for five integer resources; the numbers are lookup keys, so code must resolve them
 * before using them as sizes or counts.
 */
package com.selveno.bdarticles;

public final class R$integer {
    public static final int artLinePadding = 2131361796;
    public static final int defaultSpecialSize = 2131361807;
    public static final int mediaTabTextSize = 2131361858;
    public static final int myTabFontDefault = 2131361884;
    public static final int myTabFontSelect = 2131361885;

    private R$integer() {
    }
}
