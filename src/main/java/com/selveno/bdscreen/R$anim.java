/*
 * Integer IDs for the two device spread animation resources, show and hidden.
 */
package com.selveno.bdscreen;

public final class R$anim {
  public static final int device_spread_hidden_anim = 0x7f010025;

  public static final int device_spread_show_anim = 0x7f010026;

  private R$anim() {}
}
