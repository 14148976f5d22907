/*
 * Holds one int constant per layout name, the kind of number Android calls such as setContentView
 * or LayoutInflater.inflate take to pick a layout; issuer_list_recycler_view,
 * issuer_list_spinner_view, recycler_list_with_image and spinner_list_with_image sit alongside
 * general abc_, design_, mtrl_ and notification_ layouts. As in R$drawable and R$id, each field is
 * a compile-time constant copied into callers, and values rise strictly in the ASCII order of the
 * names, from 2131492875 to 2131492998.
 */
package com.adyen.checkout.issuerlist.ui;

/**
 * Final, with 57 fields and no methods; none of its values appears in the two sibling classes in
 * this package.
 */
public final class R$layout {
  public static final int abc_action_bar_title_item = 2131492875;

  public static final int abc_action_bar_up_container = 2131492876;

  public static final int abc_action_menu_item_layout = 2131492877;

  public static final int abc_action_menu_layout = 2131492878;

  public static final int abc_action_mode_bar = 2131492879;

  public static final int abc_action_mode_close_item_material = 2131492880;

  public static final int abc_activity_chooser_view = 2131492881;

  public static final int abc_activity_chooser_view_list_item = 2131492882;

  public static final int abc_alert_dialog_button_bar_material = 2131492883;

  public static final int abc_alert_dialog_material = 2131492884;

  public static final int abc_alert_dialog_title_material = 2131492885;

  public static final int abc_cascading_menu_item_layout = 2131492886;

  public static final int abc_dialog_title_material = 2131492887;

  public static final int abc_expanded_menu_layout = 2131492888;

  public static final int abc_list_menu_item_checkbox = 2131492889;

  public static final int abc_list_menu_item_icon = 2131492890;

  public static final int abc_list_menu_item_layout = 2131492891;

  public static final int abc_list_menu_item_radio = 2131492892;

  public static final int abc_popup_menu_header_item_layout = 2131492893;

  public static final int abc_popup_menu_item_layout = 2131492894;

  public static final int abc_screen_content_include = 2131492895;

  public static final int abc_screen_simple = 2131492896;

  public static final int abc_screen_simple_overlay_action_mode = 2131492897;

  public static final int abc_screen_toolbar = 2131492898;

  public static final int abc_search_dropdown_item_icons_2line = 2131492899;

  public static final int abc_search_view = 2131492900;

  public static final int abc_select_dialog_material = 2131492901;

  public static final int abc_tooltip = 2131492902;

  public static final int design_bottom_navigation_item = 2131492916;

  public static final int design_bottom_sheet_dialog = 2131492917;

  public static final int design_layout_snackbar = 2131492918;

  public static final int design_layout_snackbar_include = 2131492919;

  public static final int design_layout_tab_icon = 2131492920;

  public static final int design_layout_tab_text = 2131492921;

  public static final int design_menu_item_action_area = 2131492922;

  public static final int design_navigation_item = 2131492923;

  public static final int design_navigation_item_header = 2131492924;

  public static final int design_navigation_item_separator = 2131492925;

  public static final int design_navigation_item_subheader = 2131492926;

  public static final int design_navigation_menu = 2131492927;

  public static final int design_navigation_menu_item = 2131492928;

  /**
   * The step from design_navigation_menu_item at 2131492928 to this value at 2131492939 is eleven,
   * another gap showing that layout values must be used by name, not computed.
   */
  public static final int issuer_list_recycler_view = 2131492939;

  public static final int issuer_list_spinner_view = 2131492940;

  public static final int mtrl_layout_snackbar = 2131492959;

  public static final int mtrl_layout_snackbar_include = 2131492960;

  public static final int notification_action = 2131492971;

  public static final int notification_action_tombstone = 2131492972;

  public static final int notification_template_custom_big = 2131492979;

  public static final int notification_template_icon_group = 2131492980;

  public static final int notification_template_part_chronometer = 2131492984;

  public static final int notification_template_part_time = 2131492985;

  public static final int recycler_list_with_image = 2131492989;

  public static final int select_dialog_item_material = 2131492993;

  public static final int select_dialog_multichoice_material = 2131492994;

  public static final int select_dialog_singlechoice_material = 2131492995;

  public static final int spinner_list_with_image = 2131492997;

  /**
   * Last and highest value, 2131492998; 57 fields over a span of 124 numbers, so more than half
   * the numbers in that span match no field here.
   */
  public static final int support_simple_spinner_dropdown_item = 2131492998;
}
