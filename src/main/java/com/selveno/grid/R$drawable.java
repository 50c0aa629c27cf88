/*
 * Holds drawable resource identifiers for the grid package as int constants referenced by name.
 * The private constructor blocks instantiation, so the class serves only as a namespace.
 */
package com.selveno.grid;

public final class R$drawable {
  public static final int camera_selector = 2131230964;

  public static final int element_right_arrow = 2131231073;

  public static final int mac_selector = 2131231495;

  public static final int no_camera_selector = 2131231697;

  public static final int rtc_camera_reverse = 2131231772;

  public static final int rtc_member_back = 2131231773;

  public static final int smart_tag_blue = 2131231835;

  public static final int smart_tag_green = 2131231836;

  public static final int smart_tag_red = 2131231837;

  public static final int theme_blue_circle = 2131231858;

  private R$drawable() {}
}
