/*
 * Holds a color resource identifier; the private constructor blocks instantiation.
 */
package com.selveno.grid;

public final class R$color {
  public static final int gray_c = 2131099822;

  private R$color() {}
}
