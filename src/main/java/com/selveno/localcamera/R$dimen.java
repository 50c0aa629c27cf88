/*
 * Holds integer constants whose names give a dp or sp size; they are compile-time constants and
 * the class cannot be instantiated.
 */
package com.selveno.localcamera;

public final class R$dimen {
    public static final int camera_dp10 = 2131165274;
    public static final int camera_dp15 = 2131165275;
    public static final int camera_dp44 = 2131165276;
    public static final int camera_dp45 = 2131165277;
    public static final int camera_dp49 = 2131165278;
    public static final int camera_dp5 = 2131165279;
    public static final int camera_dp59 = 2131165280;
    public static final int camera_dp75 = 2131165281;
    public static final int camera_font_15sp = 2131165282;

    private R$dimen() {}
}
