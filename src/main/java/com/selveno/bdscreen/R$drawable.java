/*
 * Integer IDs for the drawables of the play selector, the seek bar, its thumb and a full
 * background.
 */
package com.selveno.bdscreen;

public final class R$drawable {
  public static final int bdscreen_play_selector = 0x7f0800ac;

  public static final int bdscreen_seek_bar = 0x7f0800ad;

  public static final int bdscreen_seek_thumb = 0x7f0800ae;

  public static final int trans_full_bg = 0x7f0804aa;

  private R$drawable() {}
}
