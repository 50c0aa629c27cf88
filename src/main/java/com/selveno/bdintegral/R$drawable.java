/*
 * Holds drawable resource ids as int constants, for static use only.
 */
package com.selveno.bdintegral;

/**
 * These are drawable ids for this module. The picture groups import R$drawable from
 * com.selveno.bdviews instead, so a name added here is not reachable through that import.
 */
public final class R$drawable {
  /**
   * Listing order does not follow value order: banner_grident_bg below is 2131230878, lower than
   * these four bg_ ids, so no id can be derived from its position.
   */
  public static final int bg_coin_white = 2131230903;

  public static final int bg_coin_yellow = 2131230904;

  public static final int bg_sign_item_red = 2131230919;

  public static final int bg_sign_item_white = 2131230920;

  public static final int banner_grident_bg = 2131230878;

  public static final int broad_bg = 2131230938;

  public static final int btn_bg_theme_default = 2131230950;

  public static final int copy_code_icon = 2131231035;

  public static final int ex_confirm_btn = 2131231075;

  public static final int gray_pack_bg = 2131231127;

  public static final int input_shadow_bg = 2131231422;

  public static final int invite_bg = 2131231423;

  public static final int invite_shadow_bg = 2131231424;

  public static final int mission_complete_bg = 2131231640;

  public static final int mission_go_btn_bg = 2131231641;

  public static final int mission_score_bg = 2131231642;

  public static final int mission_sign_btn_bg = 2131231643;

  /**
   * mission_sign_btn_selector and mission_sign_btn_bg are separate ids, 2131231644 and 2131231643,
   * so using one in place of the other still compiles.
   */
  public static final int mission_sign_btn_selector = 2131231644;

  public static final int mission_signed_btn_bg = 2131231645;

  public static final int score_ex_border = 2131231782;

  public static final int score_ex_btn = 2131231783;

  public static final int selector_banner_point = 2131231795;

  public static final int shape_banner_point_bg_disable = 2131231805;

  public static final int shape_banner_point_bg_enable = 2131231806;

  /**
   * Being static final ints, these values are copied into callers when those compile, so a changed
   * number only reaches code rebuilt against it.
   */
  public static final int xcore_ex_pop_bg = 2131232013;

  private R$drawable() {
  }
}
