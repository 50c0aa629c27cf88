/*
 * Holds layout resource ids as int constants; the class is never instantiated.
 */
package com.selveno.bdintegral;

/**
 * These are layout ids for inflate or setContentView. The picture groups inflate from
 * com.selveno.bdelements.R$layout, not from this class.
 */
public final class R$layout {
  /**
   * Values rise in name order, from 2131492955 here to 2131493861 for view_red_pack, with gaps
   * between them.
   */
  public static final int activity_integral_record = 2131492955;

  public static final int activity_invite = 2131492956;

  public static final int activity_invite_record = 2131492957;

  public static final int activity_mission = 2131492988;

  public static final int broad_pop_view = 2131493085;

  public static final int dialog_sign_in = 2131493190;

  /**
   * integral_element_banner and integral_record_item are adjacent values, 2131493376 and
   * 2131493377, yet name separate layouts.
   */
  public static final int integral_element_banner = 2131493376;

  public static final int integral_record_item = 2131493377;

  public static final int mission_complete_toast = 2131493525;

  public static final int mission_item_layout = 2131493526;

  public static final int mission_pop_view = 2131493527;

  public static final int record_item = 2131493639;

  public static final int score_exchange_pop_view = 2131493651;

  public static final int view_red_pack = 2131493861;

  private R$layout() {
  }
}
