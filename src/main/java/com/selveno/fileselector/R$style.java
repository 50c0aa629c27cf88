/*
 * Holds the int id of the single style resource as a compile-time constant.
 */
package com.selveno.fileselector;

public final class R$style {
  public static final int folder_select_anim_style = 0x7f120658;

  private R$style() {}
}
