/*
 * Integer resource identifiers for drawables; the private constructor blocks instantiation.
 */
package com.selveno.bdadvertise;

public final class R$drawable {
  public static final int btn_bg_skip = 2131230948;

  public static final int ic_md_cancel = 2131231228;

  public static final int trans_30_r50 = 2131231895;

  private R$drawable() {}
}
