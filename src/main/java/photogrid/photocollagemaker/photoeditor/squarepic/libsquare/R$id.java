/*
 * Maps view names to integer resource identifiers, one public static int field per view, read by
 * name as R$id.name.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libsquare;

/**
 * The fields are not final, so they are not compile-time constants and cannot be used as case
 * labels in a switch.
 */
public final class R$id {


  public static int btn_background = 2131230862;

  public static int btn_blur = 2131230863;

  public static int btn_border = 2131230864;

  public static int btn_center_inside = 2131230872;

  public static int btn_confirm = 2131230876;

  public static int btn_crop = 2131230879;

  public static int btn_draw = 2131230882;

  public static int btn_edit = 2131230883;

  public static int btn_filter = 2131230887;

  public static int btn_flip = 2131230888;

  public static int btn_frame = 2131230889;

  public static int btn_full = 2131230892;

  public static int btn_glitch = 2131230894;

  public static int btn_light = 2131230895;

  public static int btn_mirror = 2131230897;

  public static int btn_original = 2131230900;

  public static int btn_save = 2131230913;

  public static int btn_scale = 2131230915;

  public static int btn_sticker = 2131230924;

  public static int btn_text = 2131230927;

  public static int btn_zoom_in = 2131230935;

  public static int btn_zoom_out = 2131230936;

  public static int edit_content = 2131231021;

  public static int instaTextView3 = 2131231099;

  public static int loading_indicator_view = 2131231166;

  public static int nav_place_view = 2131231237;

  public static int root = 2131231300;

  public static int textView = 2131231421;

  public static int txt_name = 2131231477;

  public static int txt_original = 2131231484;

  public static int txt_new_flag = 2131231479;

  public static int v_new_flag = 2131231509;

  public static int view_loading = 2131231514;

  public static int view_original = 2131231517;

  public static int view_square = 2131231520;

  public static int view_vip_tip = 2131231526;

  /**
   * Entries from here on do not follow the order of those above; order has no effect, since each
   * field is read by name.
   */
  public static int btn_adjust = 2131230856;

  public static int btn_aieffect = 2131230857;

  public static int btn_back = 2131230861;

  public static int bottom_bar = 2131230837;

  public static int bottom_func_view_container = 2131230843;

  public static int bottom_makeup_scroll_view = 2131230844;

  public static int bottom_square_items_container = 2131230845;

  /**
   * Has the same name as the top bar id the picker activity looks up, but that activity reads the
   * libcommon R class, not this one.
   */
  public static int top_bar = 2131231441;
}
