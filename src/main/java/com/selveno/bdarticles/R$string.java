/*
 * Two string resource IDs; code resolves them to text through Android's Resources.
 */
package com.selveno.bdarticles;

public final class R$string {
    public static final int app_scheme = 2131820576;
    public static final int search = 2131820863;

    private R$string() {
    }
}
