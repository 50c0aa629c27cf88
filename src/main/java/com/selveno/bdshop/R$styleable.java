/*
 * Index table for TextEditView's styled attributes. The array lists attribute IDs, and the two int
 * constants are positions in it.
 */
package com.selveno.bdshop;

public final class R$styleable {
  public static final int[] TextEditView;

  /**
   * Index 0 holds 0x7f040005, the value of R$attr's TextEditView_input_hint. The array order and
   * these indices must stay in step.
   */
  public static final int TextEditView_TextEditView_input_hint = 0x00000000;

  public static final int TextEditView_TextEditView_title_text = 0x00000001;

  static {
    TextEditView = new int[] {
      0x7f040005, 0x7f040006
    };
  }

  private R$styleable() {}
}
