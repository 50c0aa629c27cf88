/*
 * Integer identifiers for layout resources that views inflate, such as view_adv_float,
 * view_adv_multi_float and view_float for the floats and item_banner for each banner row. The
 * private constructor blocks instantiation.
 */
package com.selveno.bdadvertise;

public final class R$layout {
  public static final int adv_pop_view = 2131493035;

  public static final int item_banner = 2131493380;

  public static final int view_adv_float = 2131493731;

  public static final int view_adv_multi_float = 2131493732;

  public static final int view_drag_float = 2131493779;

  public static final int view_float = 2131493782;

  public static final int view_hot_float = 2131493795;

  public static final int view_multi_float = 2131493836;

  public static final int view_openscreen = 2131493844;

  private R$layout() {}
}
