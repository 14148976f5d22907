/*
 * Holds one int constant per id name, the kind of number Android view APIs such as findViewById
 * take; names like recycler_issuers, spinner_issuers, imageView_logo and textView_text sit among
 * many general ones such as action_bar or snackbar_text. Each public static final int with a
 * literal is a compile-time constant, so it can serve as a case label in a switch and is copied
 * into every class compiled against it. Values rise strictly from 2131296306 to 2131296736 in the
 * same order as the ASCII sort of the names, and none repeats a value of R$drawable or R$layout.
 */
package com.adyen.checkout.issuerlist.ui;

/**
 * Final and without methods, so nothing can override or extend these values by subclassing; the
 * 153 fields are its only members besides the implicit default constructor.
 */
public final class R$id {
  public static final int action_bar = 2131296306;

  public static final int action_bar_activity_content = 2131296307;

  public static final int action_bar_container = 2131296308;

  public static final int action_bar_root = 2131296309;

  public static final int action_bar_spinner = 2131296310;

  public static final int action_bar_subtitle = 2131296311;

  public static final int action_bar_title = 2131296312;

  public static final int action_container = 2131296313;

  public static final int action_context_bar = 2131296314;

  public static final int action_divider = 2131296315;

  public static final int action_image = 2131296316;

  public static final int action_menu_divider = 2131296317;

  public static final int action_menu_presenter = 2131296318;

  public static final int action_mode_bar = 2131296319;

  public static final int action_mode_bar_stub = 2131296320;

  public static final int action_mode_close_button = 2131296321;

  public static final int action_text = 2131296322;

  public static final int actions = 2131296323;

  public static final int activity_chooser_view_content = 2131296324;

  public static final int add = 2131296325;

  /**
   * Names keep their mixed case as declared, as in alertTitle, buttonPanel or largeLabel; ASCII
   * ordering puts uppercase letters before the underscore and lowercase letters, which is why
   * listMode comes before list_item further down.
   */
  public static final int alertTitle = 2131296328;

  /**
   * The step from alertTitle at 2131296328 to async at 2131296336 is eight, so, as in the other
   * classes here, ids are not contiguous and none can be reached from another by an offset.
   */
  public static final int async = 2131296336;

  public static final int auto = 2131296337;

  public static final int blocking = 2131296342;

  public static final int bottom = 2131296344;

  public static final int buttonPanel = 2131296350;

  public static final int center = 2131296366;

  public static final int checkbox = 2131296373;

  public static final int chronometer = 2131296377;

  public static final int container = 2131296394;

  public static final int content = 2131296395;

  public static final int contentPanel = 2131296396;

  public static final int coordinator = 2131296397;

  public static final int custom = 2131296398;

  public static final int customPanel = 2131296400;

  public static final int decor_content_parent = 2131296405;

  public static final int default_activity_button = 2131296406;

  public static final int design_bottom_sheet = 2131296407;

  public static final int design_menu_item_action_area = 2131296408;

  public static final int design_menu_item_action_area_stub = 2131296409;

  public static final int design_menu_item_text = 2131296410;

  public static final int design_navigation_view = 2131296411;

  public static final int edit_query = 2131296428;

  public static final int end = 2131296429;

  public static final int expand_activities_button = 2131296434;

  public static final int expanded_menu = 2131296437;

  public static final int fill = 2131296439;

  public static final int filled = 2131296442;

  public static final int fixed = 2131296454;

  public static final int forever = 2131296456;

  public static final int ghost_view = 2131296459;

  public static final int group_divider = 2131296468;

  public static final int home = 2131296475;

  public static final int icon = 2131296479;

  public static final int icon_group = 2131296480;

  public static final int image = 2131296483;

  /**
   * Callers must use these exact field names: renaming a field makes every caller fail to compile,
   * while changing its value leaves callers already compiled on the old number with no error.
   */
  public static final int imageView_logo = 2131296486;

  public static final int info = 2131296494;

  public static final int italic = 2131296496;

  public static final int item_touch_helper_previous_elevation = 2131296497;

  public static final int labeled = 2131296498;

  public static final int largeLabel = 2131296499;

  public static final int left = 2131296503;

  public static final int line1 = 2131296505;

  public static final int line3 = 2131296506;

  public static final int listMode = 2131296508;

  public static final int list_item = 2131296510;

  public static final int masked = 2131296513;

  public static final int message = 2131296519;

  public static final int mini = 2131296521;

  public static final int mtrl_child_content_container = 2131296537;

  public static final int mtrl_internal_children_alpha_tag = 2131296538;

  public static final int multiply = 2131296548;

  public static final int navigation_header_container = 2131296549;

  public static final int none = 2131296552;

  public static final int normal = 2131296553;

  public static final int notification_background = 2131296554;

  public static final int notification_main_column = 2131296555;

  public static final int notification_main_column_container = 2131296556;

  public static final int outline = 2131296560;

  public static final int parallax = 2131296562;

  public static final int parentPanel = 2131296564;

  public static final int parent_matrix = 2131296565;

  public static final int pin = 2131296571;

  public static final int progress_circular = 2131296574;

  public static final int progress_horizontal = 2131296575;

  public static final int radio = 2131296576;

  /**
   * This and spinner_issuers are the two names in this class that mention issuers, matching the
   * layout names issuer_list_recycler_view and issuer_list_spinner_view in R$layout.
   */
  public static final int recycler_issuers = 2131296580;

  public static final int right = 2131296584;

  public static final int right_icon = 2131296585;

  public static final int right_side = 2131296586;

  public static final int save_non_transition_alpha = 2131296600;

  public static final int screen = 2131296604;

  public static final int scrollIndicatorDown = 2131296606;

  public static final int scrollIndicatorUp = 2131296607;

  public static final int scrollView = 2131296608;

  public static final int scrollable = 2131296610;

  public static final int search_badge = 2131296611;

  public static final int search_bar = 2131296612;

  public static final int search_button = 2131296613;

  public static final int search_close_btn = 2131296614;

  public static final int search_edit_frame = 2131296615;

  public static final int search_go_btn = 2131296616;

  public static final int search_mag_icon = 2131296617;

  public static final int search_plate = 2131296618;

  public static final int search_src_text = 2131296619;

  public static final int search_voice_btn = 2131296620;

  public static final int select_dialog_listview = 2131296622;

  public static final int selected = 2131296623;

  public static final int shortcut = 2131296625;

  public static final int smallLabel = 2131296631;

  public static final int snackbar_action = 2131296632;

  public static final int snackbar_text = 2131296633;

  public static final int spacer = 2131296637;

  public static final int spinner_issuers = 2131296638;

  public static final int split_action_bar = 2131296639;

  public static final int src_atop = 2131296642;

  public static final int src_in = 2131296643;

  public static final int src_over = 2131296644;

  public static final int start = 2131296646;

  public static final int stretch = 2131296651;

  public static final int submenuarrow = 2131296653;

  public static final int submit_area = 2131296654;

  public static final int tabMode = 2131296657;

  public static final int tag_transition_group = 2131296663;

  public static final int tag_unhandled_key_event_manager = 2131296664;

  public static final int tag_unhandled_key_listeners = 2131296665;

  /**
   * Digits in names are only part of the name: text2 sits right after text, and line3 is
   * 2131296506, just one above line1, with no line2 in this class.
   */
  public static final int text = 2131296670;

  public static final int text2 = 2131296671;

  public static final int textSpacerNoButtons = 2131296679;

  public static final int textSpacerNoTitle = 2131296680;

  public static final int textView_text = 2131296687;

  public static final int textinput_counter = 2131296694;

  public static final int textinput_error = 2131296695;

  public static final int textinput_helper_text = 2131296696;

  public static final int time = 2131296698;

  public static final int title = 2131296699;

  public static final int titleDividerNoCustom = 2131296700;

  public static final int title_template = 2131296701;

  public static final int top = 2131296705;

  public static final int topPanel = 2131296706;

  public static final int touch_outside = 2131296708;

  public static final int transition_current_scene = 2131296709;

  public static final int transition_layout_save = 2131296710;

  public static final int transition_position = 2131296711;

  public static final int transition_scene_layoutid_cache = 2131296712;

  public static final int transition_transform = 2131296713;

  public static final int uniform = 2131296718;

  public static final int unlabeled = 2131296719;

  public static final int up = 2131296720;

  public static final int view_offset_helper = 2131296725;

  public static final int visible = 2131296729;

  /**
   * Highest value in the class; the 153 fields cover a span of 431 numbers, so an int inside that
   * span is not necessarily one of these constants and a range check cannot stand in for a lookup
   * by name.
   */
  public static final int wrap_content = 2131296736;
}
