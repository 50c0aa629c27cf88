/*
 * Holds a single int constant, dialing, valued 2131755008.
 */
package com.selveno.bdrtc;

public final class R$raw {
    public static final int dialing = 2131755008;

    private R$raw() {}
}
