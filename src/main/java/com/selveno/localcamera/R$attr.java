/*
 * Holds one integer constant, camera_face, whose value R$styleable.CameraView also contains.
 */
package com.selveno.localcamera;

public final class R$attr {
    public static final int camera_face = 2130968778;

    private R$attr() {}
}
