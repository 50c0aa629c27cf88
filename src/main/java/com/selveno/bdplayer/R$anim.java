/*
 * Holds the integer resource identifier for the image_rotate animation.
 */
package com.selveno.bdplayer;

public final class R$anim {
    public static final int image_rotate = 2130772014;

    private R$anim() {
    }
}
