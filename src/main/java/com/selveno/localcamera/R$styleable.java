/*
 * CameraView holds the camera_face value from R$attr, and CameraView_camera_face, which is 0, is
 * its index in that array.
 */
package com.selveno.localcamera;

public final class R$styleable {
    public static final int CameraView_camera_face = 0;
    public static final int[] CameraView = {2130968778};

    private R$styleable() {}
}
