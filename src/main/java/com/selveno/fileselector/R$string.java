/*
 * Holds int ids for fifteen string resources whose names start with selector_. As static final int
 * literals they are compile-time constants, so callers inline the values, and a changed id needs
 * those callers recompiled.
 */
package com.selveno.fileselector;

public final class R$string {
  public static final int selector_all = 0x7f110144;

  public static final int selector_all_image = 0x7f110145;

  public static final int selector_all_video = 0x7f110146;

  public static final int selector_cancel = 0x7f110147;

  public static final int selector_confirm = 0x7f110148;

  public static final int selector_hint = 0x7f110149;

  public static final int selector_image = 0x7f11014a;

  public static final int selector_image_num = 0x7f11014b;

  public static final int selector_permissions_hint = 0x7f11014c;

  public static final int selector_preview = 0x7f11014d;

  public static final int selector_select = 0x7f11014e;

  public static final int selector_send = 0x7f11014f;

  public static final int selector_this_month = 0x7f110150;

  public static final int selector_this_today = 0x7f110151;

  public static final int selector_this_week = 0x7f110152;

  private R$string() {}
}
