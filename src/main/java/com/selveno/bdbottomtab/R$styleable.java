/*
 * CircleImageViewB lists four attribute ids equal to the R$attr values. Each index constant gives
 * that attribute's slot in the array; for example, border_color at 1 is the second entry.
 */
package com.selveno.bdbottomtab;

public final class R$styleable {
    public static final int[] CircleImageViewB = {2130968844, 2130968845, 2130968846, 2130968847};
    public static final int CircleImageViewB_civ_background_color = 0;
    public static final int CircleImageViewB_civ_border_color = 1;
    public static final int CircleImageViewB_civ_border_overlay = 2;
    public static final int CircleImageViewB_civ_border_width = 3;

    private R$styleable() {
    }
}
