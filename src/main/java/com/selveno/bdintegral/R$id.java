/*
 * Holds view ids as int constants, matched by findViewById against ids set in layouts; the class
 * cannot be instantiated. Values rise in the same order as the names sort, with gaps, so adjacent
 * entries are not always consecutive numbers.
 */
package com.selveno.bdintegral;

public final class R$id {
  /**
   * Range of the list: all_scores at 2131296419 is the lowest value here, and vp_banner at
   * 2131298898 is the highest.
   */
  public static final int all_scores = 2131296419;

  public static final int back_btn = 2131296526;

  public static final int banner_container = 2131296534;

  public static final int banner_root_view = 2131296535;

  public static final int bottom_shadow = 2131296592;

  /**
   * close and iv_close are distinct ids, 2131296812 and 2131297417, so a view found by one is not
   * found by the other.
   */
  public static final int close = 2131296812;

  public static final int confirm = 2131296874;

  public static final int content = 2131296880;

  public static final int copy_code_btn = 2131296902;

  public static final int curr_scores = 2131296923;

  public static final int day = 2131296953;

  public static final int exchange_all = 2131297089;

  public static final int exchange_value = 2131297090;

  public static final int flipper = 2131297141;

  public static final int flipper_container = 2131297142;

  public static final int integral = 2131297376;

  public static final int invite_btn = 2131297381;

  /**
   * invite_code and invited_code differ by one letter but are separate ids, 2131297382 and
   * 2131297392.
   */
  public static final int invite_code = 2131297382;

  public static final int invite_code_container = 2131297383;

  public static final int invite_code_text = 2131297384;

  public static final int invite_count = 2131297385;

  public static final int invite_count_text = 2131297386;

  public static final int invite_integral = 2131297388;

  public static final int invite_integral_text = 2131297389;

  public static final int invite_record = 2131297390;

  public static final int invited_btn = 2131297391;

  public static final int invited_code = 2131297392;

  /**
   * The seven iv_already_sign ids follow name order, not day order: five is 2131297408, one is
   * 2131297410 and two is 2131297414, so adding a day offset to one id picks the wrong view.
   */
  public static final int iv_already_sign_five = 2131297408;

  public static final int iv_already_sign_four = 2131297409;

  public static final int iv_already_sign_one = 2131297410;

  public static final int iv_already_sign_seven = 2131297411;

  public static final int iv_already_sign_six = 2131297412;

  public static final int iv_already_sign_three = 2131297413;

  public static final int iv_already_sign_two = 2131297414;

  public static final int iv_bg = 2131297416;

  public static final int iv_close = 2131297417;

  /**
   * iv_sign_state and iv_sign_state_top are adjacent values, 2131297429 and 2131297430, but name
   * separate views.
   */
  public static final int iv_sign_state = 2131297429;

  public static final int iv_sign_state_top = 2131297430;

  public static final int list = 2131297477;

  public static final int ll_banner_point = 2131297529;

  /**
   * The ll_sign ids use the same name ordering, with ll_sign_row1 and ll_sign_row2, at 2131297535
   * and 2131297536, falling between ll_sign_one and ll_sign_seven.
   */
  public static final int ll_sign_five = 2131297532;

  public static final int ll_sign_four = 2131297533;

  public static final int ll_sign_one = 2131297534;

  public static final int ll_sign_row1 = 2131297535;

  public static final int ll_sign_row2 = 2131297536;

  public static final int ll_sign_seven = 2131297537;

  public static final int ll_sign_six = 2131297538;

  public static final int ll_sign_three = 2131297539;

  public static final int ll_sign_two = 2131297540;

  public static final int mission_action = 2131297699;

  public static final int mission_change = 2131297701;

  public static final int mission_describe = 2131297702;

  public static final int mission_integral = 2131297706;

  public static final int mission_list = 2131297707;

  public static final int mission_name = 2131297708;

  public static final int mission_title = 2131297709;

  public static final int name = 2131297778;

  public static final int pack_container = 2131297939;

  public static final int page_container = 2131297942;

  public static final int page_out = 2131297944;

  public static final int permission_text = 2131297974;

  public static final int qr_code = 2131298143;

  public static final int rate = 2131298159;

  public static final int ratio = 2131298160;

  public static final int ratio_pre = 2131298161;

  public static final int records = 2131298177;

  public static final int rule_text = 2131298285;

  /**
   * Shares its name with R$mipmap.scan but not its value, 2131298302 here against 2131624490
   * there, so the class named decides which resource is meant.
   */
  public static final int scan = 2131298302;

  public static final int score_container = 2131298315;

  public static final int score_ex = 2131298316;

  public static final int score_record = 2131298317;

  public static final int sign_back = 2131298443;

  public static final int sign_btn = 2131298444;

  public static final int sign_day_num = 2131298445;

  public static final int sign_icon = 2131298446;

  public static final int sign_title_end = 2131298448;

  public static final int sign_title_start = 2131298449;

  public static final int swipe_refresh_layout = 2131298558;

  public static final int switch_qr = 2131298560;

  public static final int time = 2131298635;

  public static final int title = 2131298651;

  public static final int to_shop = 2131298675;

  public static final int today_score = 2131298678;

  public static final int tv_banner_content = 2131298729;

  /**
   * The tv_coin ids also run by name: fifty is 2131298731 and ten is 2131298735, so a lookup table
   * keyed by amount has to list each id by hand.
   */
  public static final int tv_coin_fifty = 2131298731;

  public static final int tv_coin_forty = 2131298732;

  public static final int tv_coin_seventy = 2131298733;

  public static final int tv_coin_sixty = 2131298734;

  public static final int tv_coin_ten = 2131298735;

  public static final int tv_coin_thirty = 2131298736;

  public static final int tv_coin_twenty = 2131298737;

  /**
   * The tv_sign ids follow the same pattern as the iv_already_sign ones, with one at 2131298757,
   * between four and seven.
   */
  public static final int tv_sign_five = 2131298755;

  public static final int tv_sign_four = 2131298756;

  public static final int tv_sign_one = 2131298757;

  public static final int tv_sign_seven = 2131298758;

  public static final int tv_sign_six = 2131298759;

  public static final int tv_sign_three = 2131298760;

  public static final int tv_sign_two = 2131298761;

  public static final int usable = 2131298812;

  public static final int vp_banner = 2131298898;

  /**
   * Private, and nothing inside creates an instance, so the constants are reached only through the
   * class.
   */
  private R$id() {
  }
}
