/*
 * Binds each of 142 names to a fixed int value through public static final fields, with no
 * methods, no instance state and no behavior beyond holding those constants. Fields are declared
 * sorted by name, and their values rise strictly with that order, all within 0x7f0c0000 to
 * 0x7f0c009e. Values are not contiguous, so code must refer to a field by name rather than derive
 * one value from another. Because every field is a compile-time constant, code that reads one gets
 * the number itself, not a link back to this class.
 */
package com.velrezo.adyendropin;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java still supplies
 * a public no-argument one, though every member is static and none needs an instance. Each field
 * is a constant variable, so a class that uses one has its value copied in when that class is
 * built, and a changed number here reaches it only after it is rebuilt too.
 */
public final class R$layout {
    /**
     * Lowest value in the table. 0x7f0c0000 equals 2131492864 in decimal, and because the top bit
     * is clear every value here is a positive int, so a check such as id > 0 or id != -1 holds for
     * all of them.
     */
    public static final int a3ds2_view_challenge_container=0x7f0c0000;
    public static final int a3ds2_view_challenge_html_container=0x7f0c0001;
    public static final int a3ds2_view_challenge_loading=0x7f0c0002;
    public static final int a3ds2_view_challenge_native_container=0x7f0c0003;
    public static final int a3ds2_view_challenge_out_of_band=0x7f0c0004;
    public static final int a3ds2_view_challenge_select=0x7f0c0005;
    public static final int a3ds2_view_challenge_text=0x7f0c0006;
    public static final int a3ds2_view_multi_select_item=0x7f0c0007;
    public static final int a3ds2_view_single_select_item=0x7f0c0008;
    public static final int a3ds2_widget_expandable_info_text=0x7f0c0009;
    public static final int a3ds2_widget_toolbar=0x7f0c000a;
    /**
     * Takes 0x7f0c000b, one past 0x7f0c000a above, so the run that began at 0x7f0c0000 stays
     * unbroken: the eleven fields through the line above cover 0x00 to 0x0a of the low half. A
     * step of one is common here but not guaranteed, as later lines show.
     */
    public static final int abc_action_bar_title_item=0x7f0c000b;
    public static final int abc_action_bar_up_container=0x7f0c000c;
    public static final int abc_action_menu_item_layout=0x7f0c000d;
    public static final int abc_action_menu_layout=0x7f0c000e;
    public static final int abc_action_mode_bar=0x7f0c000f;
    public static final int abc_action_mode_close_item_material=0x7f0c0010;
    public static final int abc_activity_chooser_view=0x7f0c0011;
    public static final int abc_activity_chooser_view_list_item=0x7f0c0012;
    public static final int abc_alert_dialog_button_bar_material=0x7f0c0013;
    public static final int abc_alert_dialog_material=0x7f0c0014;
    public static final int abc_alert_dialog_title_material=0x7f0c0015;
    public static final int abc_cascading_menu_item_layout=0x7f0c0016;
    public static final int abc_dialog_title_material=0x7f0c0017;
    public static final int abc_expanded_menu_layout=0x7f0c0018;
    public static final int abc_list_menu_item_checkbox=0x7f0c0019;
    public static final int abc_list_menu_item_icon=0x7f0c001a;
    public static final int abc_list_menu_item_layout=0x7f0c001b;
    public static final int abc_list_menu_item_radio=0x7f0c001c;
    public static final int abc_popup_menu_header_item_layout=0x7f0c001d;
    public static final int abc_popup_menu_item_layout=0x7f0c001e;
    public static final int abc_screen_content_include=0x7f0c001f;
    public static final int abc_screen_simple=0x7f0c0020;
    public static final int abc_screen_simple_overlay_action_mode=0x7f0c0021;
    public static final int abc_screen_toolbar=0x7f0c0022;
    public static final int abc_search_dropdown_item_icons_2line=0x7f0c0023;
    public static final int abc_search_view=0x7f0c0024;
    public static final int abc_select_dialog_material=0x7f0c0025;
    public static final int abc_tooltip=0x7f0c0026;
    public static final int activity_drop_in=0x7f0c0027;
    /**
     * Jumps from 0x7f0c0027 on the line above to 0x7f0c002b, a gap of four, so no field holds
     * 0x7f0c0028 through 0x7f0c002a. Code that took activity_drop_in + 1 to reach the next entry
     * would land on an unassigned number rather than bcmc_view.
     */
    public static final int bcmc_view=0x7f0c002b;
    public static final int bottom_sheet_indicator=0x7f0c002c;
    public static final int brand_logo=0x7f0c002d;
    public static final int browser_actions_context_menu_page=0x7f0c002e;
    public static final int browser_actions_context_menu_row=0x7f0c002f;
    public static final int card_view=0x7f0c0030;
    /**
     * Another break in sequence: card_view is 0x7f0c0030 and this is 0x7f0c0033, leaving
     * 0x7f0c0031 and 0x7f0c0032 unheld. The design_ fields that follow resume single steps up to
     * 0x7f0c0043.
     */
    public static final int custom_dialog=0x7f0c0033;
    public static final int design_bottom_navigation_item=0x7f0c0034;
    public static final int design_bottom_sheet_dialog=0x7f0c0035;
    public static final int design_layout_snackbar=0x7f0c0036;
    public static final int design_layout_snackbar_include=0x7f0c0037;
    public static final int design_layout_tab_icon=0x7f0c0038;
    public static final int design_layout_tab_text=0x7f0c0039;
    public static final int design_menu_item_action_area=0x7f0c003a;
    public static final int design_navigation_item=0x7f0c003b;
    public static final int design_navigation_item_header=0x7f0c003c;
    public static final int design_navigation_item_separator=0x7f0c003d;
    public static final int design_navigation_item_subheader=0x7f0c003e;
    public static final int design_navigation_menu=0x7f0c003f;
    public static final int design_navigation_menu_item=0x7f0c0040;
    public static final int design_text_input_end_icon=0x7f0c0041;
    public static final int design_text_input_start_icon=0x7f0c0042;
    public static final int dev_loading_view=0x7f0c0043;
    /**
     * Follows 0x7f0c0043 with 0x7f0c0046, skipping two values. The fragment_ fields after it climb
     * by one to 0x7f0c004c.
     */
    public static final int fps_view=0x7f0c0046;
    public static final int fragment_card_component=0x7f0c0047;
    public static final int fragment_card_component_custom_view=0x7f0c0048;
    public static final int fragment_generic_component=0x7f0c0049;
    public static final int fragment_payment_methods_list=0x7f0c004a;
    public static final int issuer_list_recycler_view=0x7f0c004b;
    public static final int issuer_list_spinner_view=0x7f0c004c;
    /**
     * Skips only 0x7f0c004d. From here the mtrl_, notification_ and later fields run without a
     * break up to 0x7f0c0086, which gives fifty-seven values for fifty-seven fields.
     */
    public static final int loading=0x7f0c004e;
    public static final int mtrl_alert_dialog=0x7f0c004f;
    public static final int mtrl_alert_dialog_actions=0x7f0c0050;
    public static final int mtrl_alert_dialog_title=0x7f0c0051;
    public static final int mtrl_alert_select_dialog_item=0x7f0c0052;
    public static final int mtrl_alert_select_dialog_multichoice=0x7f0c0053;
    public static final int mtrl_alert_select_dialog_singlechoice=0x7f0c0054;
    public static final int mtrl_calendar_day=0x7f0c0055;
    public static final int mtrl_calendar_day_of_week=0x7f0c0056;
    public static final int mtrl_calendar_days_of_week=0x7f0c0057;
    public static final int mtrl_calendar_horizontal=0x7f0c0058;
    public static final int mtrl_calendar_month=0x7f0c0059;
    public static final int mtrl_calendar_month_labeled=0x7f0c005a;
    public static final int mtrl_calendar_month_navigation=0x7f0c005b;
    public static final int mtrl_calendar_months=0x7f0c005c;
    public static final int mtrl_calendar_vertical=0x7f0c005d;
    public static final int mtrl_calendar_year=0x7f0c005e;
    public static final int mtrl_layout_snackbar=0x7f0c005f;
    public static final int mtrl_layout_snackbar_include=0x7f0c0060;
    public static final int mtrl_picker_actions=0x7f0c0061;
    public static final int mtrl_picker_dialog=0x7f0c0062;
    public static final int mtrl_picker_fullscreen=0x7f0c0063;
    public static final int mtrl_picker_header_dialog=0x7f0c0064;
    public static final int mtrl_picker_header_fullscreen=0x7f0c0065;
    public static final int mtrl_picker_header_selection_text=0x7f0c0066;
    public static final int mtrl_picker_header_title_text=0x7f0c0067;
    public static final int mtrl_picker_header_toggle=0x7f0c0068;
    public static final int mtrl_picker_text_input_date=0x7f0c0069;
    public static final int mtrl_picker_text_input_date_range=0x7f0c006a;
    public static final int notification_action=0x7f0c006b;
    public static final int notification_action_tombstone=0x7f0c006c;
    public static final int notification_media_action=0x7f0c006d;
    public static final int notification_media_cancel_action=0x7f0c006e;
    public static final int notification_template_big_media=0x7f0c006f;
    public static final int notification_template_big_media_custom=0x7f0c0070;
    public static final int notification_template_big_media_narrow=0x7f0c0071;
    public static final int notification_template_big_media_narrow_custom=0x7f0c0072;
    public static final int notification_template_custom_big=0x7f0c0073;
    public static final int notification_template_icon_group=0x7f0c0074;
    public static final int notification_template_lines_media=0x7f0c0075;
    public static final int notification_template_media=0x7f0c0076;
    public static final int notification_template_media_custom=0x7f0c0077;
    public static final int notification_template_part_chronometer=0x7f0c0078;
    public static final int notification_template_part_time=0x7f0c0079;
    public static final int payment_methods_list_footer=0x7f0c007a;
    public static final int payment_methods_list_header=0x7f0c007b;
    public static final int payment_methods_list_item=0x7f0c007c;
    public static final int recycler_list_with_image=0x7f0c007d;
    public static final int redbox_item_frame=0x7f0c007e;
    public static final int redbox_item_title=0x7f0c007f;
    public static final int redbox_view=0x7f0c0080;
    public static final int select_dialog_item_material=0x7f0c0081;
    public static final int select_dialog_multichoice_material=0x7f0c0082;
    public static final int select_dialog_singlechoice_material=0x7f0c0083;
    public static final int sepa_view=0x7f0c0084;
    public static final int spinner_list_with_image=0x7f0c0085;
    public static final int support_simple_spinner_dropdown_item=0x7f0c0086;
    /**
     * Takes 0x7f0c0088 after 0x7f0c0086, so no field here holds 0x7f0c0087. The test_ and
     * text_view_ entries then rise by one to 0x7f0c0093.
     */
    public static final int test_action_chip=0x7f0c0088;
    public static final int test_design_checkbox=0x7f0c0089;
    public static final int test_reflow_chipgroup=0x7f0c008a;
    public static final int test_toolbar=0x7f0c008b;
    public static final int test_toolbar_custom_background=0x7f0c008c;
    public static final int test_toolbar_elevation=0x7f0c008d;
    public static final int test_toolbar_surface=0x7f0c008e;
    public static final int text_view_with_line_height_from_appearance=0x7f0c008f;
    public static final int text_view_with_line_height_from_layout=0x7f0c0090;
    public static final int text_view_with_line_height_from_style=0x7f0c0091;
    public static final int text_view_with_theme_line_height=0x7f0c0092;
    public static final int text_view_without_line_height=0x7f0c0093;
    /**
     * Widest jump in the table, from 0x7f0c0093 to 0x7f0c009c, a step of nine, so the eight values
     * in between belong to no field in this class.
     */
    public static final int view_card_component_custom=0x7f0c009c;
    public static final int view_card_component_dropin=0x7f0c009d;
    /**
     * Highest value. The span 0x7f0c0000 to 0x7f0c009e holds 159 possible numbers but only 142
     * fields, so 17 are skipped, matching the gaps of 3, 2, 2, 1, 1 and 8 found above. Every value
     * is still distinct, which lets a value identify exactly one name here.
     */
    public static final int wallet_test_layout=0x7f0c009e;
}
