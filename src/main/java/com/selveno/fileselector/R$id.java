/*
 * Holds int ids of views in the selector's layouts as compile-time constants; the shown code
 * passes them to findViewById to reach each view.
 */
package com.selveno.fileselector;

public final class R$id {
  /**
   * bottom, page_out and top are the page and bar containers that ImageSelectActivity turns white
   * under the LIGHT style.
   */
  public static final int bottom = 0x7f090146;

  public static final int container = 0x7f09026d;

  public static final int folder_count = 0x7f090380;

  public static final int folder_name = 0x7f090381;

  public static final int folder_pic = 0x7f090382;

  public static final int folder_select_list = 0x7f090383;

  /**
   * The image_select_back, group, confirm, list and preview ids are each looked up once in
   * ImageSelectActivity.initView.
   */
  public static final int image_select_back = 0x7f090439;

  public static final int image_select_confirm = 0x7f09043a;

  public static final int image_select_group = 0x7f09043b;

  public static final int image_select_list = 0x7f09043c;

  public static final int image_select_num = 0x7f09043d;

  /**
   * image_select_pic, image_select_num and video_icon are found per grid cell in ImageViewHolder,
   * so the item layout must hold all three.
   */
  public static final int image_select_pic = 0x7f09043e;

  public static final int image_select_preview = 0x7f09043f;

  public static final int image_view_back = 0x7f090441;

  public static final int image_view_confirm = 0x7f090442;

  public static final int image_view_count = 0x7f090443;

  public static final int image_view_list = 0x7f090444;

  public static final int image_view_list_image = 0x7f090445;

  public static final int image_view_pager = 0x7f090446;

  public static final int page_out = 0x7f090698;

  public static final int player = 0x7f0906e4;

  public static final int top = 0x7f090978;

  public static final int video_icon = 0x7f090a26;

  public static final int video_view_back = 0x7f090a30;

  public static final int video_view_confirm = 0x7f090a31;

  private R$id() {}
}
