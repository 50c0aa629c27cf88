/*
 * Holds mipmap image resource identifiers for the grid package as int constants; the private
 * constructor blocks instantiation, so they are only read by name.
 */
package com.selveno.grid;

public final class R$mipmap {
  public static final int camera_close = 2131624042;

  public static final int camera_open = 2131624045;

  public static final int camera_reverse = 2131624046;

  public static final int dialing_bg = 2131624152;

  public static final int grid_hang_up = 2131624209;

  public static final int grid_pick_up = 2131624210;

  public static final int hangup = 2131624218;

  public static final int mac_close = 2131624327;

  public static final int mac_open = 2131624328;

  public static final int pickup = 2131624407;

  private R$mipmap() {}
}
