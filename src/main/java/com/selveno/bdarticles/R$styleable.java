/*
 * Groups R$attr IDs into arrays for reading custom view attributes, and gives each attribute its
 * index in its array: ArcView_bgColor is 1, and ArcView[1] is 0x7f040094, which is 2130968724, the
 * value of R$attr.bgColor.
 */
package com.selveno.bdarticles;

public final class R$styleable {
    public static final int[] ArcImageView = { 0x7f04004b };
    public static final int ArcImageView_arcHeight = 0x00000000;
    public static final int[] ArcView = { 0x7f04004b, 0x7f040094 };
    public static final int ArcView_arcHeight = 0x00000000;
    public static final int ArcView_bgColor = 0x00000001;
    public static final int[] DraggableRelativeLayout = { 0x7f04046a };
    public static final int DraggableRelativeLayout_minTopViewId = 0x00000000;
    public static final int[] ScaleRelativeLayout = { 0x7f0402fc, 0x7f0407b2 };
    public static final int ScaleRelativeLayout_heightToWidth = 0x00000000;
    public static final int ScaleRelativeLayout_widthToScreen = 0x00000001;
    public static final int[] ScrollFloatinigView = { 0x7f04057b };
    public static final int ScrollFloatinigView_scrollEnable = 0x00000000;

    private R$styleable() {
    }
}
