/*
 * Integer IDs for bitmap icons: circle markers, close and refresh device buttons, hover play and
 * pause icons, and the overlay's background, change and exist icons.
 */
package com.selveno.bdscreen;

public final class R$mipmap {
  public static final int bdscreen_circle = 0x7f0e0055;

  public static final int bdscreen_close_device = 0x7f0e0056;

  public static final int bdscreen_gray_circle = 0x7f0e0057;

  public static final int bdscreen_hover_pause = 0x7f0e0058;

  public static final int bdscreen_hover_play = 0x7f0e0059;

  public static final int bdscreen_player_hover_bg = 0x7f0e005a;

  public static final int bdscreen_player_hover_change = 0x7f0e005b;

  public static final int bdscreen_player_hover_exist = 0x7f0e005c;

  public static final int bdscreen_red_circle = 0x7f0e005d;

  public static final int bdscreen_refresh_device = 0x7f0e005e;

  private R$mipmap() {}
}
