/*
 * Integer ID of one style resource, device_spread_anim_style, referenced by name.
 */
package com.selveno.bdscreen;

public final class R$style {
  public static final int device_spread_anim_style = 0x7f120655;

  private R$style() {}
}
