/*
 * Holds int ids for five dimension resources. As static final int literals they are compile-time
 * constants, so callers inline them rather than read them at run time.
 */
package com.selveno.fileselector;

public final class R$dimen {
  public static final int dp28 = 0x7f070116;

  public static final int dp49 = 0x7f070145;

  public static final int dp55 = 0x7f07014f;

  public static final int dp70 = 0x7f070168;

  public static final int dp80 = 0x7f070171;

  private R$dimen() {}
}
