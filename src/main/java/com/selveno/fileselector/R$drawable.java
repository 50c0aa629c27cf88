/*
 * Holds int ids for the selector's drawable resources as compile-time constants, so code that uses
 * them takes in the values when it is compiled.
 */
package com.selveno.fileselector;

public final class R$drawable {
  /**
   * ImageSelectActivity.initView puts this drawable to the right of the folder name only under the
   * LIGHT style, with its bounds taken from its minimum size.
   */
  public static final int black_arrow_selector = 0x7f0800cc;

  public static final int dark_arrow_down = 0x7f080142;

  public static final int dark_arrow_up = 0x7f080143;

  public static final int gray_5_bottom_r8 = 0x7f080191;

  public static final int gray_9_r4 = 0x7f080192;

  public static final int image_num_selector = 0x7f0802b8;

  public static final int image_select_confirm = 0x7f0802b9;

  public static final int theme_blue_circle = 0x7f080472;

  public static final int theme_blue_r4 = 0x7f080473;

  public static final int trans_full = 0x7f0804a9;

  public static final int white_arrow_down = 0x7f0804f2;

  public static final int white_arrow_selector = 0x7f0804f3;

  public static final int white_arrow_up = 0x7f0804f4;

  public static final int white_bottom_r8 = 0x7f0804f8;

  private R$drawable() {}
}
