/*
 * Holds int ids of the selector's layout resources as compile-time constants.
 */
package com.selveno.fileselector;

public final class R$layout {
  public static final int acitvity_fileselector_image_view = 0x7f0c001c;

  public static final int activity_fileselector_video_view = 0x7f0c004e;

  /**
   * ImageSelectActivity.initView uses this as its content view, so it must hold the image_select_*
   * views the activity looks up.
   */
  public static final int activity_image_select = 0x7f0c0056;

  public static final int item_folder_adapter = 0x7f0c0219;

  public static final int item_folder_adapter_light = 0x7f0c021a;

  /**
   * ImageAdapter.onCreateViewHolder inflates this for each grid cell without attaching it to the
   * parent.
   */
  public static final int item_image_select_adapter = 0x7f0c0222;

  public static final int item_image_view_adapter = 0x7f0c0223;

  public static final int view_folder_select = 0x7f0c0398;

  private R$layout() {}
}
