/*
 * Holds int constants naming animator resources, such as state-list animators and motion specs,
 * for Android calls that take a resource ID. Every value here starts with 0x7f02, which puts them
 * under one resource type, separate from the 0x7f01 animation IDs.
 */
package com.homework.lib_techain_push;

public final class R$animator {
  public static final int design_appbar_state_list_animator = 0x7f020000;
  public static final int design_fab_hide_motion_spec = 0x7f020001;
  public static final int design_fab_show_motion_spec = 0x7f020002;
  public static final int mtrl_btn_state_list_anim = 0x7f02000e;
  public static final int mtrl_btn_unelevated_state_list_anim = 0x7f02000f;
  public static final int mtrl_card_state_list_anim = 0x7f020010;
  public static final int mtrl_chip_state_list_anim = 0x7f020011;
  public static final int mtrl_extended_fab_hide_motion_spec = 0x7f020014;
  public static final int mtrl_extended_fab_show_motion_spec = 0x7f020015;
  public static final int mtrl_extended_fab_state_list_animator = 0x7f020016;
  public static final int mtrl_fab_hide_motion_spec = 0x7f020017;
  public static final int mtrl_fab_show_motion_spec = 0x7f020018;
  public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020019;
  public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f02001a;
}
