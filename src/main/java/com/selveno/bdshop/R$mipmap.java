/*
 * Bitmap icon IDs for the shop module: card images, checked and unchecked goods marks, to-top and
 * to-up icons, shop icons and placeholders.
 */
package com.selveno.bdshop;

public final class R$mipmap {
  public static final int bucket_new = 0x7f0e0065;

  public static final int card_back = 0x7f0e006f;

  public static final int card_front = 0x7f0e0070;

  public static final int ck_goods_checked = 0x7f0e00a9;

  /**
   * Code must use the name exactly as declared, ck_goods_uncheked, for the reference to resolve.
   */
  public static final int ck_goods_uncheked = 0x7f0e00aa;

  public static final int goods_to_top = 0x7f0e010f;

  public static final int goods_to_up = 0x7f0e0110;

  public static final int right_icon_white_big = 0x7f0e021a;

  public static final int search_gray_small = 0x7f0e0233;

  public static final int shop_house_icon = 0x7f0e0249;

  public static final int shop_icon = 0x7f0e024a;

  public static final int shop_icon_bottom = 0x7f0e024b;

  public static final int up_place_1_1 = 0x7f0e0318;

  public static final int up_place_3_2 = 0x7f0e0319;

  private R$mipmap() {}
}
