/*
 * Holds integer resource identifiers for Resources.getInteger; each value is a resource id, not
 * the integer that the lookup returns.
 */
package com.selveno.bdelements;

public final class R$integer {
    public static final int commonHorizontal = 2131361804;
    public static final int iconViewLineHeight = 2131361815;
    public static final int iconViewLineHeightNoText = 2131361816;
    public static final int searchHistoryText = 2131361893;

    private R$integer() {
    }
}
