/*
 * IDs of three style resources: two checkbox themes and MyDialogStyle.
 */
package com.selveno.bdshop;

public final class R$style {
  public static final int CustomCheckboxTheme = 0x7f12014a;

  public static final int CustomCheckboxThemeRed = 0x7f12014b;

  public static final int MyDialogStyle = 0x7f12017d;

  private R$style() {}
}
