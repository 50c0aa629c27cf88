/*
 * Holds int ids of three mipmap image resources as compile-time constants.
 */
package com.selveno.fileselector;

public final class R$mipmap {
  /**
   * ImageSelectActivity uses this as the back icon only under the LIGHT style.
   */
  public static final int common_title_back = 0x7f0e00bb;

  public static final int common_title_back_white = 0x7f0e00bc;

  public static final int selector_video_icon = 0x7f0e023a;

  private R$mipmap() {}
}
