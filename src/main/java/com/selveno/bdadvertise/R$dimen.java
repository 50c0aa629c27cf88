/*
 * Holds integer resource identifiers for dimension values, which code turns into pixel sizes
 * through Resources, for example with getDimensionPixelSize. The private constructor keeps the
 * class from being instantiated, so callers only read these static constants and never create an
 * instance.
 */
package com.selveno.bdadvertise;

public final class R$dimen {
  public static final int dp13 = 2131165382;

  public static final int dp250 = 2131165450;

  public static final int dp252 = 2131165451;

  public static final int dp260 = 2131165456;

  public static final int dp28 = 2131165462;

  public static final int dp290 = 2131165468;

  public static final int dp300 = 2131165473;

  public static final int dp32 = 2131165479;

  public static final int dp335 = 2131165483;

  public static final int dp400 = 2131165499;

  public static final int dp478 = 2131165507;

  public static final int dp555 = 2131165521;

  public static final int dp72 = 2131165546;

  public static final int dp75 = 2131165548;

  public static final int dp82 = 2131165555;

  public static final int dp94 = 2131165568;

  public static final int multi_close_margin = 2131166562;

  public static final int multi_out_margin = 2131166563;

  private R$dimen() {}
}
