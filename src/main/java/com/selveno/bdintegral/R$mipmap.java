/*
 * Holds mipmap image ids as int constants, for static use only.
 */
package com.selveno.bdintegral;

/**
 * These are mipmap image ids. pic_loading here is a different resource from pic_loading_r3 in
 * com.selveno.bdviews.R$drawable, which the picture groups use as their placeholder.
 */
public final class R$mipmap {
  /**
   * Values rise in name order, from 2131623953 here to 2131624771 for the entry named you.
   */
  public static final int already_sign = 2131623953;

  public static final int btn_bg = 2131624036;

  public static final int close_sign_in = 2131624109;

  public static final int daily_sign = 2131624143;

  public static final int gold_coin = 2131624206;

  public static final int guanbi = 2131624211;

  public static final int liwu = 2131624307;

  public static final int mission_broadcast = 2131624358;

  /**
   * mission_head_bg, mission_middle_bg and mission_top_bg hold the consecutive values 2131624359
   * to 2131624361, matching the order in which their names sort.
   */
  public static final int mission_head_bg = 2131624359;

  public static final int mission_middle_bg = 2131624360;

  public static final int mission_top_bg = 2131624361;

  public static final int pic_loading = 2131624406;

  /**
   * qiandao_nor and qiandao_sel are separate ids one apart, 2131624456 and 2131624457.
   */
  public static final int qiandao_nor = 2131624456;

  public static final int qiandao_sel = 2131624457;

  public static final int renwu = 2131624469;

  /**
   * Same name as R$id.scan with a different value; which class is named decides the resource type.
   */
  public static final int scan = 2131624490;

  public static final int sign_bg_pic = 2131624540;

  public static final int sign_now = 2131624547;

  public static final int sign_success = 2131624549;

  public static final int signed_bg = 2131624550;

  public static final int wabcheng_jiangli = 2131624756;

  public static final int yaoqing = 2131624770;

  public static final int you = 2131624771;

  private R$mipmap() {
  }
}
