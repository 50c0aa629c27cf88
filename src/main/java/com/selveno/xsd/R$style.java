/*
 * Holds the integer resource ID for a single style, CustomDialog.
 */
package com.selveno.xsd;

public final class R$style {
    public static final int CustomDialog = 2131886412;

    private R$style() {
    }
}
