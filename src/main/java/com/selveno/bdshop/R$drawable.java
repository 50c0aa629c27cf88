/*
 * Integer IDs of the shop module's drawables. Each is the handle that code or layouts pass to the
 * resource system in place of the resource name.
 */
package com.selveno.bdshop;

public final class R$drawable {
  public static final int bottom_preview_bg = 0x7f0800d0;

  public static final int bucket_num_bg = 0x7f0800f1;

  public static final int card_back_r6 = 0x7f0800f8;

  /**
   * The constant must match the resource name exactly as spelled, foloow_btn_bg, or the reference
   * no longer resolves.
   */
  public static final int foloow_btn_bg = 0x7f080172;

  public static final int go_color_checkbox = 0x7f08017f;

  public static final int go_color_checked = 0x7f080180;

  public static final int go_color_normal = 0x7f080181;

  public static final int go_r3_bg = 0x7f080184;

  public static final int go_unclickable_r3 = 0x7f080188;

  public static final int goods_price_arrow = 0x7f080189;

  public static final int grayd_r4_bg = 0x7f08019a;

  public static final int ic_md_keyboard_arrow_down = 0x7f0801ff;

  public static final int ic_md_keyboard_arrow_up = 0x7f080201;

  public static final int loc_search_bg = 0x7f0802de;

  public static final int nor_r3_bg = 0x7f0803d6;

  public static final int social_create_checkbox = 0x7f08045e;

  public static final int social_create_checked = 0x7f08045f;

  public static final int social_create_normal = 0x7f080460;

  public static final int sub_bg_r8 = 0x7f080468;

  public static final int trans_bg_55_r8 = 0x7f0804a7;

  private R$drawable() {}
}
