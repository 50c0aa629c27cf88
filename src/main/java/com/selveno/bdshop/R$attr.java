/*
 * IDs of TextEditView's two custom attributes. The same values appear in R$styleable's
 * TextEditView array.
 */
package com.selveno.bdshop;

public final class R$attr {
  public static final int TextEditView_input_hint = 0x7f040005;

  public static final int TextEditView_title_text = 0x7f040006;

  private R$attr() {}
}
