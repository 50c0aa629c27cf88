/*
 * Holds integer view-id constants; back and front are compile-time constants, while the rest get
 * their values in a static initializer.
 */
package com.selveno.localcamera;

public final class R$id {
    public static final int back = 2131296525;
    public static final int camera_tab;
    public static final int camera_view;
    public static final int close;
    public static final int front = 2131297177;
    public static final int record_time;
    public static final int reverse;
    public static final int shoot_btn;
    public static final int shoot_btn_text;
    public static final int status_holder;

    static {
        camera_tab = 2131296662;
        camera_view = 2131296663;
        close = 2131296812;
        record_time = 2131298176;
        reverse = 2131298252;
        shoot_btn = 2131298422;
        shoot_btn_text = 2131298423;
        status_holder = 2131298536;
    }

    private R$id() {}
}
