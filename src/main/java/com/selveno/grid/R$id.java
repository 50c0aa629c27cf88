/*
 * Holds view identifiers for the grid package, each a fixed int that code passes to lookups such
 * as findViewById; the private constructor blocks instantiation.
 */
package com.selveno.grid;

public final class R$id {
  public static final int big_view_container = 2131296576;

  public static final int camera_reverse_btn = 2131296658;

  public static final int camera_setting = 2131296659;

  public static final int date = 2131296944;

  public static final int dia_tool_view = 2131296982;

  public static final int grid_notification_center = 2131297230;

  public static final int grid_notification_content = 2131297231;

  public static final int grid_notification_hang_up = 2131297232;

  public static final int grid_notification_pick_up = 2131297233;

  public static final int grid_notification_title = 2131297234;

  /**
   * Shares its name with R$string.hang_up but is a separate constant with a different value, so
   * the class prefix decides which resource a reference means.
   */
  public static final int hang_up = 2131297247;

  public static final int image = 2131297326;

  public static final int inviter_name = 2131297393;

  public static final int inviter_photo = 2131297394;

  public static final int list = 2131297477;

  public static final int mac_setting = 2131297584;

  public static final int message_describe = 2131297690;

  public static final int message_time = 2131297694;

  public static final int message_title = 2131297695;

  public static final int more = 2131297716;

  public static final int multi_user_list = 2131297759;

  public static final int no_camera = 2131297847;

  public static final int no_camera_text = 2131297848;

  public static final int pick_up = 2131298002;

  public static final int rtc_member_container = 2131298273;

  public static final int rtc_message_back = 2131298274;

  public static final int rtc_message_list = 2131298275;

  public static final int rtc_message_refresh = 2131298276;

  public static final int rtc_time = 2131298282;

  public static final int rtc_title = 2131298283;

  public static final int source = 2131298480;

  public static final int tag = 2131298575;

  public static final int title = 2131298651;

  private R$id() {}
}
