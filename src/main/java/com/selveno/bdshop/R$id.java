/*
 * View IDs for the shop module's layouts. Each constant is the key findViewById and click handlers
 * use to reach or tell apart one view. One constant serves every layout that declares that name,
 * so a lookup must start from the right parent view.
 */
package com.selveno.bdshop;

public final class R$id {
  public static final int add = 0x7f090083;

  public static final int address = 0x7f090089;

  public static final int all_goods = 0x7f0900a1;

  public static final int back = 0x7f09010d;

  /**
   * card_back and card_front also exist in R$mipmap with different values. The same name in two
   * resource types gives two distinct IDs, so the class decides which is meant.
   */
  public static final int card_back = 0x7f0901a1;

  public static final int card_front = 0x7f0901a3;

  public static final int cert_photo = 0x7f0901e4;

  public static final int check = 0x7f090208;

  public static final int cover = 0x7f09028e;

  public static final int current = 0x7f09029d;

  public static final int edit_text_input = 0x7f090327;

  public static final int edit_text_title = 0x7f090328;

  public static final int go_before = 0x7f0903b5;

  public static final int goods_select = 0x7f0903c8;

  public static final int list = 0x7f0904c5;

  public static final int logo_photo = 0x7f090517;

  public static final int message = 0x7f090598;

  public static final int name = 0x7f0905f2;

  public static final int no_shop_retry = 0x7f09064e;

  public static final int num = 0x7f090660;

  public static final int order = 0x7f090683;

  public static final int person_card_num = 0x7f0906b7;

  public static final int person_name = 0x7f0906b8;

  public static final int person_phone_num = 0x7f0906b9;

  public static final int photo = 0x7f0906be;

  public static final int price = 0x7f090725;

  public static final int price_pre = 0x7f090727;

  public static final int price_symbol = 0x7f090728;

  public static final int refresh = 0x7f090789;

  public static final int sale_count = 0x7f0907f5;

  public static final int sale_down = 0x7f0907f6;

  public static final int search = 0x7f090824;

  public static final int shop_contact = 0x7f090878;

  public static final int shop_intro = 0x7f09087a;

  public static final int shop_name = 0x7f09087b;

  public static final int shop_type = 0x7f09087c;

  public static final int sub_btn = 0x7f0908ee;

  public static final int tab = 0x7f090906;

  public static final int text = 0x7f090927;

  public static final int title = 0x7f09095b;

  public static final int to_top = 0x7f090974;

  private R$id() {}
}
