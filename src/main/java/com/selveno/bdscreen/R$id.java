/*
 * Integer view IDs that the two cast views pass to findViewById to reach the widgets in their
 * layouts. Each constant names one view.
 */
package com.selveno.bdscreen;

public final class R$id {
  /**
   * DeviceSearchView's onClick compares the clicked view's ID with this one and dismisses the
   * dialog on a match.
   */
  public static final int bdscreen_device_close = 0x7f090121;

  public static final int bdscreen_device_list = 0x7f090122;

  public static final int bdscreen_device_refresh = 0x7f090123;

  public static final int bdscreen_device_search_text = 0x7f090124;

  /**
   * The loading indicator that setDeviceList hides once a result list arrives.
   */
  public static final int bdscreen_loading = 0x7f090125;

  public static final int device_name = 0x7f0902d5;

  public static final int player_hover_change = 0x7f0906e7;

  public static final int player_hover_exist = 0x7f0906e8;

  public static final int player_hover_name = 0x7f0906e9;

  public static final int player_hover_play_btn = 0x7f0906ea;

  public static final int player_hover_seek_progress = 0x7f0906eb;

  private R$id() {}
}
