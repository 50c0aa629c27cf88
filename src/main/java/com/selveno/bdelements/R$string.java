/*
 * Holds one string resource identifier, search, resolved with Context.getString.
 */
package com.selveno.bdelements;

public final class R$string {
    public static final int search = 2131820863;

    private R$string() {
    }
}
