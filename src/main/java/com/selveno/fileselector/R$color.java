/*
 * Holds int ids for three color resources as compile-time constants, which callers inline.
 */
package com.selveno.fileselector;

public final class R$color {
  public static final int gray_5 = 0x7f0600a1;

  public static final int preview_text_color = 0x7f060429;

  public static final int theme_blue = 0x7f060463;

  private R$color() {}
}
