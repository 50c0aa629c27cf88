/*
 * Holds one raw resource identifier, read as a stream through Resources.openRawResource.
 */
package com.selveno.bdelements;

public final class R$raw {
    public static final int hot_voice_person = 2131755010;

    private R$raw() {
    }
}
