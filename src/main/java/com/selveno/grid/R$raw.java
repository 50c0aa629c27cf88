/*
 * Holds a raw resource identifier; the private constructor blocks instantiation.
 */
package com.selveno.grid;

public final class R$raw {
  public static final int dialing = 2131755008;

  private R$raw() {}
}
