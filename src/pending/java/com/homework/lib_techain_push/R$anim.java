/*
 * Holds int constants that identify animation resources, so code can hand a name such as
 * abc_fade_in to Android APIs that load an animation instead of a raw number. The class has only
 * static final fields and no behaviour. Each value follows the Android resource ID layout
 * 0xPPTTEEEE: the top byte is the package, the next byte is the resource type and the low 16 bits
 * are the entry.
 */
package com.homework.lib_techain_push;

public final class R$anim {
  /**
   * Worked split: 0x7f010000 gives package 0x7f, type 0x01 and entry 0x0000. Every field in this
   * class shares the 0x7f01 prefix, so only the low 16 bits tell these resources apart.
   */
  public static final int abc_fade_in = 0x7f010000;
  public static final int abc_fade_out = 0x7f010001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static final int abc_popup_enter = 0x7f010003;
  public static final int abc_popup_exit = 0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static final int abc_slide_in_bottom = 0x7f010006;
  public static final int abc_slide_in_top = 0x7f010007;
  public static final int abc_slide_out_bottom = 0x7f010008;
  public static final int abc_slide_out_top = 0x7f010009;
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010014;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010015;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010016;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010017;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010018;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010019;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001a;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001b;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001c;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001d;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001e;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001f;
  /**
   * These are compile-time constants, so Java copies their values into any code that reads them,
   * and a changed value takes effect there only after that code is rebuilt. The values must also
   * stay distinct across all fields here.
   */
  public static final int common_cycle_interpolator = 0x7f01003d;
  public static final int common_dialog_cycle_interpolator = 0x7f01003e;
  public static final int common_listview_rotate_down = 0x7f01003f;
  public static final int common_listview_rotate_up = 0x7f010040;
  public static final int design_bottom_sheet_slide_in = 0x7f010042;
  public static final int design_bottom_sheet_slide_out = 0x7f010043;
  public static final int design_snackbar_in = 0x7f010044;
  public static final int design_snackbar_out = 0x7f010045;
  public static final int dialog_bottom_enter = 0x7f010046;
  public static final int dialog_bottom_exit = 0x7f010047;
  public static final int mtrl_bottom_sheet_slide_in = 0x7f010066;
  public static final int mtrl_bottom_sheet_slide_out = 0x7f010067;
  public static final int mtrl_card_lowers_interpolator = 0x7f010068;
  public static final int push_bottom_in = 0x7f01006b;
}
