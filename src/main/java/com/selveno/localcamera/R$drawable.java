/*
 * Holds integer constants named for the close, reverse and shoot button images and the record
 * progress; the private constructor prevents instances.
 */
package com.selveno.localcamera;

public final class R$drawable {
    public static final int camera_reverse_icon = 2131230963;
    public static final int camera_shoot_button = 2131230965;
    public static final int camera_shoot_button_recording = 2131230966;
    public static final int camera_shoot_button_selector = 2131230967;
    public static final int close_icon_white = 2131231013;
    public static final int record_progress = 2131231754;

    private R$drawable() {}
}
