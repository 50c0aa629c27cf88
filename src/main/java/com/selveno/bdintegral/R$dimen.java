/*
 * Holds dimension resource ids as int constants, for static use only.
 */
package com.selveno.bdintegral;

public final class R$dimen {
  /**
   * Order is by name text, not by the digits in it: dp100 has the lowest value, 2131165356, and
   * dp9, at 2131165564, comes after dp80.
   */
  public static final int dp100 = 2131165356;

  public static final int dp120 = 2131165375;

  public static final int dp14 = 2131165391;

  public static final int dp150 = 2131165398;

  public static final int dp15_5 = 2131165404;

  public static final int dp18 = 2131165414;

  public static final int dp185 = 2131165417;

  public static final int dp19 = 2131165420;

  public static final int dp214 = 2131165436;

  public static final int dp265 = 2131165458;

  public static final int dp27 = 2131165460;

  public static final int dp29 = 2131165467;

  public static final int dp32 = 2131165479;

  public static final int dp34 = 2131165484;

  public static final int dp35 = 2131165486;

  public static final int dp42 = 2131165501;

  public static final int dp43 = 2131165502;

  public static final int dp45 = 2131165504;

  public static final int dp49 = 2131165509;

  public static final int dp56 = 2131165522;

  public static final int dp60 = 2131165529;

  public static final int dp63 = 2131165533;

  public static final int dp64 = 2131165534;

  public static final int dp70 = 2131165544;

  public static final int dp74 = 2131165547;

  public static final int dp80 = 2131165553;

  public static final int dp9 = 2131165564;

  public static final int dp98 = 2131165572;

  /**
   * Like every entry, it is only an id; getDimensionPixelSize resolves it to pixels at runtime, as
   * PicGroupBase does for its dp3, which this class does not declare.
   */
  public static final int font_size_32sp = 2131165601;

  private R$dimen() {
  }
}
