/*
 * Holds string resource identifiers; hang_up here is separate from R$id.hang_up despite the shared
 * name.
 */
package com.selveno.grid;

public final class R$string {
  public static final int camera_text_close = 2131820602;

  public static final int camera_text_open = 2131820603;

  public static final int hang_up = 2131820664;

  public static final int mac_text_close = 2131820705;

  public static final int mac_text_open = 2131820706;

  private R$string() {}
}
