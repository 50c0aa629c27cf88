/*
 * Holds two integer layout constants that are set in a static initializer, so they are read at run
 * time rather than inlined.
 */
package com.selveno.localcamera;

public final class R$layout {
    public static final int activity_camera;
    public static final int view_camera;

    static {
        activity_camera = 2131492912;
        view_camera = 2131493747;
    }

    private R$layout() {}
}
