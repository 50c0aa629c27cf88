/*
 * Holds a single style identifier, MyProgressBar.
 */
package com.selveno.bdbase;

public final class R$style {
    public static final int MyProgressBar = 2131886462;

    private R$style() {
    }
}
