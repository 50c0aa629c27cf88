/*
 * Holds three color resource ids as int constants; the class cannot be instantiated.
 */
package com.selveno.bdintegral;

public final class R$color {
  public static final int plusColor = 2131100711;

  public static final int score_text = 2131100738;

  public static final int signBg = 2131100747;

  private R$color() {
  }
}
