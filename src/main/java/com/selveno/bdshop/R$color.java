/*
 * IDs of two color resources, goods_tab_text and live_ground, referenced by name.
 */
package com.selveno.bdshop;

public final class R$color {
  public static final int goods_tab_text = 0x7f060097;

  public static final int live_ground = 0x7f0600c7;

  private R$color() {}
}
