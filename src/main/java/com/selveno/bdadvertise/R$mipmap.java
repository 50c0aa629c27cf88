/*
 * Integer identifiers for mipmap image resources; the private constructor keeps the class from
 * being instantiated.
 */
package com.selveno.bdadvertise;

public final class R$mipmap {
  public static final int adv_pop_close = 2131623952;

  public static final int float_multi_close = 2131624197;

  public static final int hot_float_bg = 2131624235;

  public static final int hot_float_close = 2131624236;

  private R$mipmap() {}
}
