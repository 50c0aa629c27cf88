/*
 * Layout IDs for the device dialog, its list row and the player overlay. item_device_list is the
 * row whose device_name TextView the dialog's adapter fills.
 */
package com.selveno.bdscreen;

public final class R$layout {
  public static final int item_device_list = 0x7f0c0215;

  public static final int view_device_search = 0x7f0c038f;

  public static final int view_player_hover = 0x7f0c03d7;

  private R$layout() {}
}
