/*
 * Integer identifiers that findViewById uses to find views inside inflated layouts. In this
 * package drag_view, float_view, float_image, close, svga and iv_banner are looked up this way,
 * and a lookup returns null when the inflated layout declares no view with that id. The private
 * constructor blocks instantiation, so the constants are only read statically.
 */
package com.selveno.bdadvertise;

public final class R$id {
  public static final int adv_image = 2131296396;

  public static final int close = 2131296812;

  public static final int container = 2131296877;

  public static final int drag_view = 2131297038;

  public static final int float_image = 2131297146;

  public static final int float_multi_close = 2131297148;

  public static final int float_multi_container = 2131297149;

  public static final int float_view = 2131297150;

  public static final int hot_float_bg = 2131297283;

  public static final int hot_float_close = 2131297284;

  public static final int hot_float_container = 2131297285;

  public static final int hot_float_content = 2131297286;

  public static final int hot_float_count_down = 2131297287;

  public static final int hot_float_image = 2131297288;

  public static final int hot_float_title = 2131297289;

  public static final int iv_banner = 2131297415;

  public static final int no = 2131297844;

  public static final int op_container = 2131297900;

  public static final int rv = 2131298286;

  public static final int skip_container = 2131298462;

  public static final int skip_time = 2131298463;

  public static final int svga = 2131298557;

  private R$id() {}
}
