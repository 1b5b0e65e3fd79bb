/*
 * Holds integer IDs for drawable resources: one public static int field per drawable, each set by
 * its initializer when the class is first loaded. No methods exist, so the only shared state is
 * the fields themselves. Other code reads a field and passes the number to a resource API such as
 * Resources.getDrawable, ContextCompat.getDrawable or ImageView.setImageResource, which maps it to
 * the drawable. Because the fields are not final, any code can also overwrite them, and every
 * later reader then sees the new number.
 */
package com.google.android.material;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would carry no state because every member is static.
 */
public final class R$drawable {
  /**
   * Every value is written in hex and starts with 0x7f07. The largest, 0x7f0701c6, is below
   * 0x80000000, so each ID is a positive int. None of them is 0, which Android resource APIs treat
   * as no resource, so callers can keep 0 as a "no drawable" marker without clashing with any
   * field here.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f070028;

  public static int abc_action_bar_item_background_material = 0x7f070029;

  /**
   * Values are not contiguous across the whole class: the field above holds 0x7f070029 and this
   * one jumps to 0x7f07005a. Never derive one ID by adding an offset to another; always read the
   * field by name.
   */
  public static int abc_btn_borderless_material = 0x7f07005a;

  public static int abc_btn_check_material = 0x7f07005b;

  /**
   * Since the fields lack final, they are not compile-time constant expressions. References
   * compile to a field read at run time instead of an inlined number, and a switch statement
   * cannot use them as case labels, so callers comparing IDs must use if/else chains.
   */
  public static int abc_btn_check_material_anim = 0x7f07005c;

  public static int abc_btn_check_to_on_mtrl_000 = 0x7f07005d;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f07005e;

  public static int abc_btn_colored_material = 0x7f07005f;

  public static int abc_btn_default_mtrl_shape = 0x7f070060;

  /**
   * After 0x7f070060 the next value is 0x7f070066. From here through
   * abc_cab_background_top_mtrl_alpha the nine values 0x7f070066 to 0x7f07006e are consecutive,
   * each one above the field before it.
   */
  public static int abc_btn_radio_material = 0x7f070066;

  public static int abc_btn_radio_material_anim = 0x7f070067;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f070068;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f070069;

  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f07006a;

  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f07006b;

  public static int abc_cab_background_internal_bg = 0x7f07006c;

  public static int abc_cab_background_top_material = 0x7f07006d;

  public static int abc_cab_background_top_mtrl_alpha = 0x7f07006e;

  /**
   * Values rise strictly from the top of the class to the bottom. Field order also matches sorting
   * the names by character code, for example "text_" before "textf" because '_' (0x5f) sorts below
   * 'f' (0x66), giving abc_text_cursor_material 0x7f07011c and abc_textfield_activated_mtrl_alpha
   * 0x7f070128.
   */
  public static int abc_control_background_material = 0x7f070071;

  public static int abc_dialog_material_background = 0x7f070072;

  public static int abc_edit_text_material = 0x7f070079;

  public static int abc_ic_ab_back_material = 0x7f070095;

  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f070097;

  public static int abc_ic_clear_material = 0x7f070099;

  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f07009a;

  public static int abc_ic_go_search_api_material = 0x7f07009c;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07009d;

  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f07009e;

  public static int abc_ic_menu_overflow_material = 0x7f07009f;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0700a0;

  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f0700a1;

  public static int abc_ic_menu_share_mtrl_alpha = 0x7f0700a2;

  public static int abc_ic_search_api_material = 0x7f0700a3;

  public static int abc_ic_voice_search_api_material = 0x7f0700a5;

  public static int abc_item_background_holo_dark = 0x7f0700a6;

  public static int abc_item_background_holo_light = 0x7f0700a7;

  public static int abc_list_divider_material = 0x7f0700a9;

  public static int abc_list_divider_mtrl_alpha = 0x7f0700aa;

  public static int abc_list_focused_holo = 0x7f0700ab;

  public static int abc_list_longpressed_holo = 0x7f0700ac;

  public static int abc_list_pressed_holo_dark = 0x7f0700ad;

  public static int abc_list_pressed_holo_light = 0x7f0700ae;

  public static int abc_list_selector_background_transition_holo_dark = 0x7f0700af;

  public static int abc_list_selector_background_transition_holo_light = 0x7f0700b0;

  public static int abc_list_selector_disabled_holo_dark = 0x7f0700b1;

  public static int abc_list_selector_disabled_holo_light = 0x7f0700b2;

  public static int abc_list_selector_holo_dark = 0x7f0700b3;

  public static int abc_list_selector_holo_light = 0x7f0700b4;

  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f0700b5;

  public static int abc_popup_background_mtrl_mult = 0x7f0700bb;

  public static int abc_ratingbar_indicator_material = 0x7f0700c2;

  public static int abc_ratingbar_material = 0x7f0700c3;

  public static int abc_ratingbar_small_material = 0x7f0700c4;

  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f0700d4;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0700d5;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0700d6;

  public static int abc_scrubber_primary_mtrl_alpha = 0x7f0700d7;

  public static int abc_scrubber_track_mtrl_alpha = 0x7f0700d8;

  public static int abc_seekbar_thumb_material = 0x7f0700dd;

  public static int abc_seekbar_tick_mark_material = 0x7f0700de;

  public static int abc_seekbar_track_material = 0x7f0700df;

  public static int abc_spinner_mtrl_am_alpha = 0x7f070110;

  public static int abc_spinner_textfield_background_material = 0x7f070111;

  public static int abc_star_black_48dp = 0x7f070112;

  public static int abc_star_half_black_48dp = 0x7f070113;

  public static int abc_switch_thumb_material = 0x7f070118;

  public static int abc_switch_track_mtrl_alpha = 0x7f070119;

  public static int abc_tab_indicator_material = 0x7f07011a;

  public static int abc_tab_indicator_mtrl_alpha = 0x7f07011b;

  public static int abc_text_cursor_material = 0x7f07011c;

  public static int abc_text_select_handle_left_mtrl = 0x7f07011d;

  public static int abc_text_select_handle_middle_mtrl = 0x7f07011e;

  public static int abc_text_select_handle_right_mtrl = 0x7f07011f;

  public static int abc_textfield_activated_mtrl_alpha = 0x7f070128;

  public static int abc_textfield_default_mtrl_alpha = 0x7f070129;

  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f07012a;

  public static int abc_textfield_search_default_mtrl_alpha = 0x7f07012b;

  public static int abc_textfield_search_material = 0x7f07012c;

  /**
   * This field holds 0x7f070131 and the next field jumps to 0x7f070148. A sorted lookup keyed on
   * these values must not assume equal spacing.
   */
  public static int abc_vector_test = 0x7f070131;

  /**
   * The ten fields from here to btn_radio_on_to_off_mtrl_animation form one unbroken run,
   * 0x7f070148 through 0x7f070151. Each field is exactly one above the field before it, since
   * 0x151 minus 0x148 is 9.
   */
  public static int avd_hide_password = 0x7f070148;

  public static int avd_show_password = 0x7f070149;

  public static int btn_checkbox_checked_mtrl = 0x7f07014a;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07014b;

  public static int btn_checkbox_unchecked_mtrl = 0x7f07014c;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07014d;

  public static int btn_radio_off_mtrl = 0x7f07014e;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f07014f;

  public static int btn_radio_on_mtrl = 0x7f070150;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f070151;

  /**
   * The five fields from here to design_snackbar_background hold 0x7f070165 to 0x7f070169. The run
   * then breaks, and the next field starts at 0x7f07016e.
   */
  public static int design_fab_background = 0x7f070165;

  public static int design_ic_visibility = 0x7f070166;

  public static int design_ic_visibility_off = 0x7f070167;

  public static int design_password_eye = 0x7f070168;

  public static int design_snackbar_background = 0x7f070169;

  /**
   * The twelve fields from here to ic_search_black_24 run from 0x7f07016e to 0x7f070179 without a
   * gap.
   */
  public static int ic_arrow_back_black_24 = 0x7f07016e;

  public static int ic_clear_black_24 = 0x7f07016f;

  public static int ic_clock_black_24dp = 0x7f070170;

  public static int ic_keyboard_black_24dp = 0x7f070171;

  public static int ic_m3_chip_check = 0x7f070172;

  public static int ic_m3_chip_checked_circle = 0x7f070173;

  public static int ic_m3_chip_close = 0x7f070174;

  public static int ic_mtrl_checked_circle = 0x7f070175;

  public static int ic_mtrl_chip_checked_black = 0x7f070176;

  public static int ic_mtrl_chip_checked_circle = 0x7f070177;

  public static int ic_mtrl_chip_close_circle = 0x7f070178;

  public static int ic_search_black_24 = 0x7f070179;

  /**
   * The longest unbroken run starts here. The 71 fields from this one to
   * notify_panel_notification_icon_bg hold 0x7f07017b through 0x7f0701c1, and 0x1c1 minus 0x17b is
   * 0x46, which is 70 steps of one.
   */
  public static int m3_appbar_background = 0x7f07017b;

  public static int m3_avd_hide_password = 0x7f07017c;

  public static int m3_avd_show_password = 0x7f07017d;

  public static int m3_password_eye = 0x7f07017e;

  public static int m3_popupmenu_background_overlay = 0x7f07017f;

  public static int m3_radiobutton_ripple = 0x7f070180;

  public static int m3_selection_control_ripple = 0x7f070181;

  public static int m3_tabs_background = 0x7f070182;

  public static int m3_tabs_line_indicator = 0x7f070183;

  public static int m3_tabs_rounded_line_indicator = 0x7f070184;

  public static int m3_tabs_transparent_background = 0x7f070185;

  public static int material_cursor_drawable = 0x7f070186;

  public static int material_ic_calendar_black_24dp = 0x7f070187;

  public static int material_ic_clear_black_24dp = 0x7f070188;

  public static int material_ic_edit_black_24dp = 0x7f070189;

  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f07018a;

  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f07018b;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f07018c;

  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f07018d;

  public static int material_ic_menu_arrow_down_black_24dp = 0x7f07018e;

  public static int material_ic_menu_arrow_up_black_24dp = 0x7f07018f;

  public static int mtrl_bottomsheet_drag_handle = 0x7f070190;

  /**
   * Within a shared prefix, shorter names come first. mtrl_checkbox_button is 0x7f070191 and
   * mtrl_checkbox_button_checked_unchecked is 0x7f070192, so the numeric order follows the names
   * even where one name extends another.
   */
  public static int mtrl_checkbox_button = 0x7f070191;

  public static int mtrl_checkbox_button_checked_unchecked = 0x7f070192;

  public static int mtrl_checkbox_button_icon = 0x7f070193;

  public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f070194;

  public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f070195;

  public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f070196;

  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f070197;

  public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f070198;

  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f070199;

  public static int mtrl_checkbox_button_unchecked_checked = 0x7f07019a;

  public static int mtrl_dialog_background = 0x7f07019b;

  public static int mtrl_dropdown_arrow = 0x7f07019c;

  public static int mtrl_ic_arrow_drop_down = 0x7f07019d;

  public static int mtrl_ic_arrow_drop_up = 0x7f07019e;

  public static int mtrl_ic_cancel = 0x7f07019f;

  public static int mtrl_ic_check_mark = 0x7f0701a0;

  public static int mtrl_ic_checkbox_checked = 0x7f0701a1;

  public static int mtrl_ic_checkbox_unchecked = 0x7f0701a2;

  public static int mtrl_ic_error = 0x7f0701a3;

  public static int mtrl_ic_indeterminate = 0x7f0701a4;

  public static int mtrl_navigation_bar_item_background = 0x7f0701a5;

  public static int mtrl_popupmenu_background = 0x7f0701a6;

  public static int mtrl_popupmenu_background_overlay = 0x7f0701a7;

  /**
   * The ten fields named with the mtrl_switch_thumb prefix occupy 0x7f0701a8 to 0x7f0701b1 in name
   * order. Code that reads one of them can rely on that field alone and should not step through
   * the range numerically.
   */
  public static int mtrl_switch_thumb = 0x7f0701a8;

  public static int mtrl_switch_thumb_checked = 0x7f0701a9;

  public static int mtrl_switch_thumb_checked_pressed = 0x7f0701aa;

  public static int mtrl_switch_thumb_checked_unchecked = 0x7f0701ab;

  public static int mtrl_switch_thumb_pressed = 0x7f0701ac;

  public static int mtrl_switch_thumb_pressed_checked = 0x7f0701ad;

  public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0701ae;

  public static int mtrl_switch_thumb_unchecked = 0x7f0701af;

  public static int mtrl_switch_thumb_unchecked_checked = 0x7f0701b0;

  public static int mtrl_switch_thumb_unchecked_pressed = 0x7f0701b1;

  public static int mtrl_switch_track = 0x7f0701b2;

  public static int mtrl_switch_track_decoration = 0x7f0701b3;

  public static int mtrl_tabs_default_indicator = 0x7f0701b4;

  public static int navigation_empty_icon = 0x7f0701b5;

  /**
   * Each notification field holds a distinct value, as does every field in the class. Two fields
   * never share a number here, so an ID read from one field identifies exactly that field.
   */
  public static int notification_action_background = 0x7f0701b6;

  public static int notification_bg = 0x7f0701b7;

  public static int notification_bg_low = 0x7f0701b8;

  public static int notification_bg_low_normal = 0x7f0701b9;

  public static int notification_bg_low_pressed = 0x7f0701ba;

  public static int notification_bg_normal = 0x7f0701bb;

  public static int notification_bg_normal_pressed = 0x7f0701bc;

  public static int notification_icon_background = 0x7f0701bd;

  public static int notification_template_icon_bg = 0x7f0701be;

  public static int notification_template_icon_low_bg = 0x7f0701bf;

  public static int notification_tile_bg = 0x7f0701c0;

  public static int notify_panel_notification_icon_bg = 0x7f0701c1;

  /**
   * After the long run ends at 0x7f0701c1, this field holds 0x7f0701c4. The last three fields then
   * run consecutively to 0x7f0701c6.
   */
  public static int test_level_drawable = 0x7f0701c4;

  public static int tooltip_frame_dark = 0x7f0701c5;

  /**
   * This is the final and highest ID in the class, 0x7f0701c6. Any table sized from these values
   * must cover up to this number.
   */
  public static int tooltip_frame_light = 0x7f0701c6;
}
