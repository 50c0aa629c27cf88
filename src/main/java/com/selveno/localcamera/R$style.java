/*
 * Holds two integer constants named for the bottom tab and record progress styles.
 */
package com.selveno.localcamera;

public final class R$style {
    public static final int CameraBottomTabStyle = 2131886405;
    public static final int RecordProgressStyle = 2131886511;

    private R$style() {}
}
