/*
 * Holds layout resource identifiers for the grid package, each an int passed where a layout is
 * inflated or set as content; the private constructor blocks instantiation, so the class is only a
 * namespace.
 */
package com.selveno.grid;

public final class R$layout {
  public static final int activity_rtc = 2131493011;

  public static final int activity_rtc_message_list = 2131493012;

  public static final int grid_rtc_notification_dialing = 2131493360;

  public static final int item_rtc_list_adapter = 2131493434;

  public static final int item_rtc_member_adapter = 2131493435;

  public static final int smart_content_list_item = 2131493681;

  public static final int smart_list_commend = 2131493682;

  public static final int view_grid_dia_tool = 2131493789;

  public static final int view_grid_dialing = 2131493790;

  public static final int view_grid_no_camera = 2131493791;

  public static final int view_grid_no_camera_big = 2131493792;

  private R$layout() {}
}
