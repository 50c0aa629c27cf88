/*
 * Holds int ids for the two folder-list animation resources as constants.
 */
package com.selveno.fileselector;

public final class R$anim {
  public static final int forder_select_close = 0x7f01002b;

  public static final int forder_select_spread = 0x7f01002c;

  private R$anim() {}
}
