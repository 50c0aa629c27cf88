/*
 * Layout IDs for the shop module: activity screens, a fragment, list item rows, two toast layouts
 * and two text edit views. Code passes one to setContentView or an inflater to build that view
 * tree.
 */
package com.selveno.bdshop;

public final class R$layout {
  public static final int activity_live_goods_select = 0x7f0c0063;

  public static final int activity_select_goods = 0x7f0c0096;

  public static final int activity_shop_apply = 0x7f0c0097;

  /**
   * edit_view_text and edit_view_text2 are separate layouts with separate IDs despite the shared
   * stem.
   */
  public static final int edit_view_text = 0x7f0c0155;

  public static final int edit_view_text2 = 0x7f0c0156;

  public static final int fragment_no_shop = 0x7f0c01cf;

  public static final int goods_list_item = 0x7f0c01ee;

  public static final int goods_tab_with_order = 0x7f0c01ef;

  public static final int item_goods_multi_select = 0x7f0c021e;

  public static final int item_goods_set = 0x7f0c021f;

  public static final int live_shop_select_list_item = 0x7f0c0263;

  public static final int shop_apply_success_toast = 0x7f0c031f;

  public static final int shop_applying_toast = 0x7f0c0320;

  private R$layout() {}
}
