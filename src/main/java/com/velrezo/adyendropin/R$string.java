/*
 * Binds 182 names to fixed int values as public static final fields, with no methods or state.
 * Names are declared in sorted order and values rise strictly with it, from 0x7f11000d to
 * 0x7f1100e8, so declaration order is also numeric order. Every value here shares the upper half
 * 0x7f11, while the layout table uses 0x7f0c, so no number in one table equals a number in the
 * other. Values skip in places, so each must be read from its own field and never computed from a
 * neighbour.
 */
package com.velrezo.adyendropin;

/**
 * The class is final, yet it declares no constructor, so Java gives it a public no-argument one,
 * though every member is static and none needs an instance. Each field is a constant variable: a
 * class that reads one has the value copied in when that class is built, so a changed number here
 * reaches it only after it is rebuilt as well.
 */
public final class R$string {
    /**
     * Lowest value in this table, 0x7f11000d or 2131820544 in decimal. The low half starts at
     * 0x000d rather than zero, so subtracting 0x7f110000 from a value does not give its position
     * in the list. With the top bit clear, every value is a positive int.
     */
    public static final int a3ds2_content_description_info_text_indicator=0x7f11000d;
    public static final int a3ds2_content_description_issuer_logo=0x7f11000e;
    public static final int a3ds2_content_description_scheme_logo=0x7f11000f;
    public static final int a3ds2_content_description_state_indicator_icon=0x7f110010;
    public static final int abc_action_bar_home_description=0x7f110011;
    public static final int abc_action_bar_up_description=0x7f110012;
    public static final int abc_action_menu_overflow_description=0x7f110013;
    public static final int abc_action_mode_done=0x7f110014;
    public static final int abc_activity_chooser_view_see_all=0x7f110015;
    public static final int abc_activitychooserview_choose_application=0x7f110016;
    public static final int abc_capital_off=0x7f110017;
    public static final int abc_capital_on=0x7f110018;
    public static final int abc_menu_alt_shortcut_label=0x7f110019;
    public static final int abc_menu_ctrl_shortcut_label=0x7f11001a;
    public static final int abc_menu_delete_shortcut_label=0x7f11001b;
    public static final int abc_menu_enter_shortcut_label=0x7f11001c;
    public static final int abc_menu_function_shortcut_label=0x7f11001d;
    public static final int abc_menu_meta_shortcut_label=0x7f11001e;
    public static final int abc_menu_shift_shortcut_label=0x7f11001f;
    public static final int abc_menu_space_shortcut_label=0x7f110020;
    public static final int abc_menu_sym_shortcut_label=0x7f110021;
    public static final int abc_prepend_shortcut_label=0x7f110022;
    public static final int abc_search_hint=0x7f110023;
    public static final int abc_searchview_description_clear=0x7f110024;
    public static final int abc_searchview_description_query=0x7f110025;
    public static final int abc_searchview_description_search=0x7f110026;
    public static final int abc_searchview_description_submit=0x7f110027;
    public static final int abc_searchview_description_voice=0x7f110028;
    public static final int abc_shareactionprovider_share_with=0x7f110029;
    public static final int abc_shareactionprovider_share_with_application=0x7f11002a;
    public static final int abc_toolbar_collapse_description=0x7f11002b;
    /**
     * Rises by two from 0x7f11002b above, the first break in this table, so no field holds
     * 0x7f11002c. The next line repeats the pattern by skipping 0x7f11002e.
     */
    public static final int action_failed=0x7f11002d;
    public static final int alert_description=0x7f11002f;
    /**
     * Takes 0x7f110032 after 0x7f11002f, a step of three, so 0x7f110030 and 0x7f110031 map to no
     * name in this class.
     */
    public static final int app_name=0x7f110032;
    public static final int appbar_scrolling_view_behavior=0x7f110033;
    public static final int bottom_sheet_behavior=0x7f110034;
    /**
     * Skips 0x7f110035 after bottom_sheet_behavior's 0x7f110034, so these two neighbours differ by
     * two even though they sit on adjacent lines.
     */
    public static final int card_number_4digit=0x7f110036;
    /**
     * Opens an unbroken run: these catalyst_ fields span 0x7f110037 through 0x7f110052 on 28
     * consecutive lines. Since 0x52 - 0x37 + 1 = 28, each value within this run is one more than
     * the one before.
     */
    public static final int catalyst_change_bundle_location=0x7f110037;
    public static final int catalyst_copy_button=0x7f110038;
    public static final int catalyst_debug=0x7f110039;
    public static final int catalyst_debug_chrome=0x7f11003a;
    public static final int catalyst_debug_chrome_stop=0x7f11003b;
    public static final int catalyst_debug_connecting=0x7f11003c;
    public static final int catalyst_debug_error=0x7f11003d;
    public static final int catalyst_debug_nuclide=0x7f11003e;
    public static final int catalyst_debug_nuclide_error=0x7f11003f;
    public static final int catalyst_debug_stop=0x7f110040;
    public static final int catalyst_dismiss_button=0x7f110041;
    public static final int catalyst_heap_capture=0x7f110042;
    public static final int catalyst_hot_reloading=0x7f110043;
    public static final int catalyst_hot_reloading_auto_disable=0x7f110044;
    public static final int catalyst_hot_reloading_auto_enable=0x7f110045;
    public static final int catalyst_hot_reloading_stop=0x7f110046;
    public static final int catalyst_inspector=0x7f110047;
    public static final int catalyst_loading_from_url=0x7f110048;
    public static final int catalyst_perf_monitor=0x7f110049;
    public static final int catalyst_perf_monitor_stop=0x7f11004a;
    public static final int catalyst_reload=0x7f11004b;
    public static final int catalyst_reload_button=0x7f11004c;
    public static final int catalyst_reload_error=0x7f11004d;
    public static final int catalyst_report_button=0x7f11004e;
    public static final int catalyst_sample_profiler_disable=0x7f11004f;
    public static final int catalyst_sample_profiler_enable=0x7f110050;
    public static final int catalyst_settings=0x7f110051;
    public static final int catalyst_settings_title=0x7f110052;
    public static final int change_payment_method=0x7f110053;
    public static final int character_counter_content_description=0x7f110054;
    public static final int character_counter_overflowed_content_description=0x7f110055;
    public static final int character_counter_pattern=0x7f110056;
    public static final int checkout_card_expiry_date_hint=0x7f110057;
    public static final int checkout_card_holder_hint=0x7f110058;
    public static final int checkout_card_number_hint=0x7f110059;
    public static final int checkout_card_number_not_valid=0x7f11005a;
    public static final int checkout_card_security_code_hint=0x7f11005b;
    public static final int checkout_expiry_date_not_valid=0x7f11005c;
    public static final int checkout_holder_name_not_valid=0x7f11005d;
    public static final int checkout_iban_not_valid=0x7f11005e;
    public static final int checkout_security_code_not_valid=0x7f11005f;
    public static final int checkout_sepa_account_number=0x7f110060;
    public static final int checkout_sepa_consent=0x7f110061;
    public static final int checkout_sepa_holder_name=0x7f110062;
    public static final int chip_text=0x7f110063;
    public static final int clear_text_end_icon_content_description=0x7f110064;
    /**
     * Jumps from 0x7f110064 to 0x7f11006a, a step of six, so the five numbers between
     * clear_text_end_icon_content_description and this field are held by none.
     */
    public static final int combobox_description=0x7f11006a;
    /**
     * Another unbroken run: the common_ fields from here to common_signin_button_text_long cover
     * 0x7f11006b to 0x7f11007c, 18 values on 18 lines.
     */
    public static final int common_google_play_services_enable_button=0x7f11006b;
    public static final int common_google_play_services_enable_text=0x7f11006c;
    public static final int common_google_play_services_enable_title=0x7f11006d;
    public static final int common_google_play_services_install_button=0x7f11006e;
    public static final int common_google_play_services_install_text=0x7f11006f;
    public static final int common_google_play_services_install_title=0x7f110070;
    public static final int common_google_play_services_notification_channel_name=0x7f110071;
    public static final int common_google_play_services_notification_ticker=0x7f110072;
    public static final int common_google_play_services_unknown_issue=0x7f110073;
    public static final int common_google_play_services_unsupported_text=0x7f110074;
    public static final int common_google_play_services_update_button=0x7f110075;
    public static final int common_google_play_services_update_text=0x7f110076;
    public static final int common_google_play_services_update_title=0x7f110077;
    public static final int common_google_play_services_updating_text=0x7f110078;
    public static final int common_google_play_services_wear_update_text=0x7f110079;
    public static final int common_open_on_phone=0x7f11007a;
    public static final int common_signin_button_text=0x7f11007b;
    public static final int common_signin_button_text_long=0x7f11007c;
    public static final int component_error=0x7f11007d;
    /**
     * Follows component_error at 0x7f11007d with 0x7f11007f, leaving 0x7f11007e unheld.
     * credit_card on the next line is back to a step of one.
     */
    public static final int continue_button=0x7f11007f;
    public static final int credit_card=0x7f110080;
    /**
     * Rises by three from 0x7f110080, skipping 0x7f110081 and 0x7f110082, so here a neighbour's
     * value plus one is not a field value.
     */
    public static final int error_icon_content_description=0x7f110083;
    public static final int expires_in=0x7f110084;
    public static final int exposed_dropdown_menu_content_description=0x7f110085;
    public static final int fab_transformation_scrim_behavior=0x7f110086;
    public static final int fab_transformation_sheet_behavior=0x7f110087;
    /**
     * Largest jump in this table, from 0x7f110087 on the line above to 0x7f110097, a step of
     * sixteen, so the fifteen values in between belong to no field here.
     */
    public static final int header_description=0x7f110097;
    public static final int hide_bottom_view_on_scroll_behavior=0x7f110098;
    public static final int icon_content_description=0x7f110099;
    public static final int image_description=0x7f11009a;
    public static final int imagebutton_description=0x7f11009b;
    public static final int link_description=0x7f11009c;
    public static final int menu_description=0x7f11009d;
    public static final int menubar_description=0x7f11009e;
    public static final int menuitem_description=0x7f11009f;
    /**
     * Starts the longest unbroken run: the mtrl_ fields cover 0x7f1100a0 through 0x7f1100bf, 32
     * values on 32 lines, ending at mtrl_picker_toggle_to_year_selection.
     */
    public static final int mtrl_badge_numberless_content_description=0x7f1100a0;
    public static final int mtrl_chip_close_icon_content_description=0x7f1100a1;
    public static final int mtrl_exceed_max_badge_number_suffix=0x7f1100a2;
    public static final int mtrl_picker_a11y_next_month=0x7f1100a3;
    public static final int mtrl_picker_a11y_prev_month=0x7f1100a4;
    public static final int mtrl_picker_announce_current_selection=0x7f1100a5;
    public static final int mtrl_picker_cancel=0x7f1100a6;
    public static final int mtrl_picker_confirm=0x7f1100a7;
    public static final int mtrl_picker_date_format=0x7f1100a8;
    public static final int mtrl_picker_date_format_without_year=0x7f1100a9;
    public static final int mtrl_picker_date_header_selected=0x7f1100aa;
    public static final int mtrl_picker_date_header_title=0x7f1100ab;
    public static final int mtrl_picker_date_header_unselected=0x7f1100ac;
    public static final int mtrl_picker_day_of_week_column_header=0x7f1100ad;
    public static final int mtrl_picker_invalid_format=0x7f1100ae;
    public static final int mtrl_picker_invalid_range=0x7f1100af;
    public static final int mtrl_picker_navigate_to_year_description=0x7f1100b0;
    public static final int mtrl_picker_out_of_range=0x7f1100b1;
    public static final int mtrl_picker_range_header_only_end_selected=0x7f1100b2;
    public static final int mtrl_picker_range_header_only_start_selected=0x7f1100b3;
    public static final int mtrl_picker_range_header_selected=0x7f1100b4;
    public static final int mtrl_picker_range_header_title=0x7f1100b5;
    public static final int mtrl_picker_range_header_unselected=0x7f1100b6;
    public static final int mtrl_picker_save=0x7f1100b7;
    public static final int mtrl_picker_text_input_date_format=0x7f1100b8;
    public static final int mtrl_picker_text_input_date_hint=0x7f1100b9;
    public static final int mtrl_picker_text_input_date_range_end_hint=0x7f1100ba;
    public static final int mtrl_picker_text_input_date_range_start_hint=0x7f1100bb;
    public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f1100bc;
    public static final int mtrl_picker_toggle_to_day_selection=0x7f1100bd;
    public static final int mtrl_picker_toggle_to_text_input_mode=0x7f1100be;
    public static final int mtrl_picker_toggle_to_year_selection=0x7f1100bf;
    /**
     * Takes 0x7f1100c1 after 0x7f1100bf, leaving 0x7f1100c0 unheld.
     */
    public static final int other_payment_methods=0x7f1100c1;
    public static final int password_toggle_content_description=0x7f1100c2;
    public static final int path_password_eye=0x7f1100c3;
    public static final int path_password_eye_mask_strike_through=0x7f1100c4;
    public static final int path_password_eye_mask_visible=0x7f1100c5;
    public static final int path_password_strike_through=0x7f1100c6;
    public static final int pay_button=0x7f1100c7;
    public static final int payment_failed=0x7f1100c8;
    public static final int payment_methods_header=0x7f1100c9;
    public static final int progressbar_description=0x7f1100ca;
    /**
     * Skips 0x7f1100cb after progressbar_description's 0x7f1100ca, so the step of two breaks
     * one-by-one counting at this point.
     */
    public static final int radiogroup_description=0x7f1100cc;
    public static final int rn_tab_description=0x7f1100cd;
    public static final int scrollbar_description=0x7f1100ce;
    public static final int search_description=0x7f1100cf;
    public static final int search_menu_title=0x7f1100d0;
    /**
     * Rises by four from search_menu_title's 0x7f1100d0, so 0x7f1100d1 to 0x7f1100d3 map to no
     * name here. The state_ and later fields then step by one to 0x7f1100e2.
     */
    public static final int spinbutton_description=0x7f1100d4;
    public static final int state_busy_description=0x7f1100d5;
    public static final int state_collapsed_description=0x7f1100d6;
    public static final int state_expanded_description=0x7f1100d7;
    public static final int state_mixed_description=0x7f1100d8;
    public static final int state_off_description=0x7f1100d9;
    public static final int state_on_description=0x7f1100da;
    public static final int status_bar_notification_info_overflow=0x7f1100db;
    public static final int store_payment_method=0x7f1100dc;
    public static final int store_payment_methods_header=0x7f1100dd;
    public static final int summary_description=0x7f1100de;
    public static final int tablist_description=0x7f1100df;
    public static final int time_out_error=0x7f1100e0;
    public static final int timer_description=0x7f1100e1;
    public static final int toolbar_description=0x7f1100e2;
    /**
     * Highest value, reached by a step of six from 0x7f1100e2. The span 0x7f11000d to 0x7f1100e8
     * holds 220 numbers for 182 fields, so 38 are skipped, matching the gaps noted above. Every
     * value is still distinct, so a value maps back to exactly one name in this class.
     */
    public static final int wallet_buy_button_place_holder=0x7f1100e8;
}
