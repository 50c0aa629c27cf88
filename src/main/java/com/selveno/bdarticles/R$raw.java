/*
 * One raw resource ID, digtal1, read through Android's Resources by its int value.
 */
package com.selveno.bdarticles;

public final class R$raw {
    public static final int digtal1 = 2131755009;

    private R$raw() {
    }
}
