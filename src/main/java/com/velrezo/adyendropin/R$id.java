/*
 * Holds the integer view and item ids for the com.velrezo.adyendropin package as public static
 * final int constants, so Java code can name a view or tag key by field instead of by raw number.
 * The class has no methods and no instance state. Each value is read where a caller needs an id,
 * for example findViewById(R$id.cardView) or a layout lookup by id. The numbers only work while
 * they agree with the resource table packaged with the app: a lookup with an id that no inflated
 * view carries finds nothing. Because every field is a compile-time constant, javac copies its
 * value into each class that reads it.
 */
package com.velrezo.adyendropin;

/**
 * Final, with only static members, so nothing here is meant to be subclassed or instantiated for
 * state. As a top-level class whose name contains a dollar sign, its binary name is
 * com/velrezo/adyendropin/R$id. That is the same binary name a nested class id inside a class R in
 * this package would get, so the two cannot be loaded side by side. Java sources refer to the
 * constants as R$id.name.
 */
public final class R$id {
    /**
     * Ids in this class are not consecutive and carry no arithmetic meaning between them. For
     * example, BOTTOM_START is 2131296258 and TOP_END is 2131296264, a difference of 6 rather than
     * 1. Code must therefore always reference the named field and never compute one id by adding
     * an offset to another.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * The four upper-case names sort ahead of every lower-case name in this list, and their values
     * are also the lowest in the class. Callers should still not rely on this ordering.
     */
    public static final int TOP_END = 2131296264;
    public static final int TOP_START = 2131296265;
    /**
     * The accessibility_* fields are ordinary int ids like the rest. Any code that stores or
     * compares them should treat them as opaque keys: equality is meaningful, magnitude is not.
     */
    public static final int accessibility_action_clickable_span = 2131296266;
    public static final int accessibility_actions = 2131296267;
    /**
     * The 32 accessibility_custom_action_N ids, N from 0 to 31, follow the text order of their
     * names, not the numeric order of N. Example: _0 is 2131296268 and _1 is 2131296269, but _10
     * is 2131296270 and _2 is only 2131296280. So looking up action n as
     * accessibility_custom_action_0 + n gives a wrong id for every n from 2 upward; map each index
     * to its field explicitly instead.
     */
    public static final int accessibility_custom_action_0 = 2131296268;
    public static final int accessibility_custom_action_1 = 2131296269;
    public static final int accessibility_custom_action_10 = 2131296270;
    public static final int accessibility_custom_action_11 = 2131296271;
    public static final int accessibility_custom_action_12 = 2131296272;
    public static final int accessibility_custom_action_13 = 2131296273;
    public static final int accessibility_custom_action_14 = 2131296274;
    public static final int accessibility_custom_action_15 = 2131296275;
    public static final int accessibility_custom_action_16 = 2131296276;
    public static final int accessibility_custom_action_17 = 2131296277;
    public static final int accessibility_custom_action_18 = 2131296278;
    public static final int accessibility_custom_action_19 = 2131296279;
    /**
     * Here the suffix order jumps: _2 comes after _19 and before _20, which is why its value,
     * 2131296280, sits eleven above _1.
     */
    public static final int accessibility_custom_action_2 = 2131296280;
    public static final int accessibility_custom_action_20 = 2131296281;
    public static final int accessibility_custom_action_21 = 2131296282;
    public static final int accessibility_custom_action_22 = 2131296283;
    public static final int accessibility_custom_action_23 = 2131296284;
    public static final int accessibility_custom_action_24 = 2131296285;
    public static final int accessibility_custom_action_25 = 2131296286;
    public static final int accessibility_custom_action_26 = 2131296287;
    public static final int accessibility_custom_action_27 = 2131296288;
    public static final int accessibility_custom_action_28 = 2131296289;
    public static final int accessibility_custom_action_29 = 2131296290;
    public static final int accessibility_custom_action_3 = 2131296291;
    public static final int accessibility_custom_action_30 = 2131296292;
    public static final int accessibility_custom_action_31 = 2131296293;
    public static final int accessibility_custom_action_4 = 2131296294;
    public static final int accessibility_custom_action_5 = 2131296295;
    public static final int accessibility_custom_action_6 = 2131296296;
    public static final int accessibility_custom_action_7 = 2131296297;
    public static final int accessibility_custom_action_8 = 2131296298;
    public static final int accessibility_custom_action_9 = 2131296299;
    /**
     * Singular and plural neighbours such as accessibility_state and accessibility_states are
     * separate ids with different values, 2131296303 and 2131296304. Passing one where the other
     * is expected silently addresses a different view or key rather than failing.
     */
    public static final int accessibility_hint = 2131296300;
    public static final int accessibility_label = 2131296301;
    public static final int accessibility_role = 2131296302;
    public static final int accessibility_state = 2131296303;
    public static final int accessibility_states = 2131296304;
    /**
     * The action_* block ends with action_text at 2131296322, followed directly by actions at
     * 2131296323. Similar prefixes are no guarantee of related values.
     */
    public static final int action0 = 2131296305;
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
    public static final int adjust_height = 2131296326;
    public static final int adjust_width = 2131296327;
    public static final int alertTitle = 2131296328;
    /**
     * Between alertTitle, 2131296328, and android_pay, 2131296332, three values are skipped. Gaps
     * like this appear throughout the class, so the number of fields says nothing about the range
     * of values used.
     */
    public static final int android_pay = 2131296332;
    public static final int android_pay_dark = 2131296333;
    public static final int android_pay_light = 2131296334;
    public static final int android_pay_light_with_border = 2131296335;
    public static final int async = 2131296336;
    public static final int auto = 2131296337;
    public static final int blocking = 2131296342;
    public static final int book_now = 2131296343;
    public static final int bottom = 2131296344;
    public static final int browser_actions_header_text = 2131296345;
    public static final int browser_actions_menu_item_icon = 2131296346;
    public static final int browser_actions_menu_item_text = 2131296347;
    public static final int browser_actions_menu_items = 2131296348;
    public static final int browser_actions_menu_view = 2131296349;
    /**
     * The button_* ids run from 2131296351 to 2131296355 in name order. buyButton follows at
     * 2131296356 because upper-case letters sort before the underscore.
     */
    public static final int buttonPanel = 2131296350;
    public static final int button_app = 2131296351;
    public static final int button_cancel = 2131296352;
    public static final int button_continue = 2131296353;
    public static final int button_next = 2131296354;
    public static final int button_resend = 2131296355;
    public static final int buyButton = 2131296356;
    public static final int buy_now = 2131296357;
    public static final int buy_with = 2131296358;
    public static final int buy_with_google = 2131296359;
    public static final int cancel_action = 2131296360;
    public static final int cancel_button = 2131296361;
    /**
     * Card entry views are reachable through these ids together with the editText_* and
     * textInputLayout_* fields further down. Each field is an independent constant, so renaming or
     * removing one breaks only the code that reads it, after a rebuild.
     */
    public static final int cardBrandLogo_imageView = 2131296362;
    public static final int cardComponentCustomView = 2131296363;
    public static final int cardView = 2131296364;
    /**
     * Ids whose names begin with catalyst_, rn_ or react_ share this single class with the payment
     * ids. All ids for the package live in one flat namespace, so two views in different layouts
     * may carry the same id, while two different names here always mean two different values.
     */
    public static final int catalyst_redbox_title = 2131296365;
    public static final int center = 2131296366;
    public static final int centerCrop = 2131296367;
    public static final int centerInside = 2131296368;
    public static final int checkBox_selected = 2131296372;
    public static final int checkbox = 2131296373;
    public static final int checked = 2131296374;
    public static final int chip = 2131296375;
    public static final int chip_group = 2131296376;
    public static final int chronometer = 2131296377;
    public static final int classic = 2131296378;
    public static final int clear_text = 2131296379;
    /**
     * After clear_text, 2131296379, the next value in the main list is componentContainer,
     * 2131296392, a jump of 13. Some of the skipped values reappear at the end of the class.
     */
    public static final int componentContainer = 2131296392;
    public static final int confirm_button = 2131296393;
    public static final int container = 2131296394;
    public static final int content = 2131296395;
    public static final int contentPanel = 2131296396;
    public static final int coordinator = 2131296397;
    /**
     * custom is 2131296398 and customPanel is 2131296400. The value between them, 2131296399,
     * belongs to customCardView, which is declared near the bottom of the class rather than here.
     */
    public static final int custom = 2131296398;
    public static final int customPanel = 2131296400;
    public static final int cut = 2131296402;
    public static final int dark = 2131296403;
    public static final int date_picker_actions = 2131296404;
    public static final int decor_content_parent = 2131296405;
    public static final int default_activity_button = 2131296406;
    public static final int design_menu_item_action_area = 2131296408;
    public static final int design_menu_item_action_area_stub = 2131296409;
    public static final int design_menu_item_text = 2131296410;
    public static final int design_navigation_view = 2131296411;
    public static final int dialog_button = 2131296412;
    public static final int dividerView_info = 2131296416;
    public static final int dividerView_logos = 2131296417;
    public static final int dividerView_select = 2131296418;
    public static final int donate_with = 2131296419;
    public static final int donate_with_google = 2131296420;
    public static final int dropInCardView = 2131296421;
    public static final int dropdown_menu = 2131296422;
    /**
     * The editText_* fields cover card holder, card number, expiry date, security code and a
     * generic text field: five ids, values 2131296423 to 2131296427. There are six
     * textInputLayout_* ids, so the two groups do not pair one to one.
     */
    public static final int editText_cardHolder = 2131296423;
    public static final int editText_cardNumber = 2131296424;
    public static final int editText_expiryDate = 2131296425;
    public static final int editText_securityCode = 2131296426;
    public static final int editText_text = 2131296427;
    public static final int edit_query = 2131296428;
    public static final int end = 2131296429;
    public static final int end_padder = 2131296430;
    public static final int expand_activities_button = 2131296434;
    /**
     * The two expandableInfoText_* ids differ by one, 2131296435 and 2131296436. That is only
     * because their names are adjacent in sort order.
     */
    public static final int expandableInfoText_explained = 2131296435;
    public static final int expandableInfoText_why = 2131296436;
    public static final int expanded_menu = 2131296437;
    public static final int fade = 2131296438;
    public static final int fill = 2131296439;
    public static final int filled = 2131296442;
    public static final int filter_chip = 2131296443;
    public static final int fitBottomStart = 2131296448;
    public static final int fitCenter = 2131296449;
    public static final int fitEnd = 2131296450;
    public static final int fitStart = 2131296451;
    public static final int fitXY = 2131296453;
    public static final int fixed = 2131296454;
    public static final int focusCrop = 2131296455;
    public static final int forever = 2131296456;
    public static final int fps_text = 2131296457;
    public static final int ghost_view = 2131296459;
    /**
     * Names that read like attribute values (gone, invisible, visible, fill, center) are still
     * plain int ids here. The field value is not a View visibility constant or a gravity flag and
     * must not be passed where one of those is expected.
     */
    public static final int gone = 2131296462;
    public static final int googleMaterial2 = 2131296463;
    public static final int google_wallet_classic = 2131296464;
    public static final int google_wallet_grayscale = 2131296465;
    public static final int google_wallet_monochrome = 2131296466;
    public static final int grayscale = 2131296467;
    public static final int group_divider = 2131296468;
    public static final int holo_dark = 2131296473;
    public static final int holo_light = 2131296474;
    public static final int home = 2131296475;
    public static final int horizontal = 2131296477;
    public static final int hybrid = 2131296478;
    public static final int icon = 2131296479;
    public static final int icon_group = 2131296480;
    public static final int icon_only = 2131296481;
    public static final int image = 2131296483;
    /**
     * The five imageView_* fields run from 2131296484 to 2131296488 without gaps. They are still
     * looked up one by one by name, never as a range.
     */
    public static final int imageView_infoTextIndicator = 2131296484;
    public static final int imageView_issuer = 2131296485;
    public static final int imageView_logo = 2131296486;
    public static final int imageView_scheme = 2131296487;
    public static final int imageView_stateIndicator = 2131296488;
    public static final int info = 2131296494;
    public static final int invisible = 2131296495;
    public static final int italic = 2131296496;
    public static final int item_touch_helper_previous_elevation = 2131296497;
    public static final int labeled = 2131296498;
    public static final int largeLabel = 2131296499;
    public static final int left = 2131296503;
    public static final int light = 2131296504;
    public static final int line1 = 2131296505;
    public static final int line3 = 2131296506;
    /**
     * linearLayout_challengeContainer, selectChallengeView, viewGroup_nativeChallengeContainer and
     * webView_htmlChallengeContainer are four separate ids. Any code choosing among them has to
     * name the chosen field, because the values are not grouped.
     */
    public static final int linearLayout_challengeContainer = 2131296507;
    public static final int listMode = 2131296508;
    public static final int listView_selectInfoItems = 2131296509;
    public static final int list_item = 2131296510;
    public static final int logo_only = 2131296511;
    public static final int masked = 2131296513;
    public static final int match_parent = 2131296514;
    public static final int material = 2131296515;
    public static final int media_actions = 2131296516;
    public static final int message = 2131296519;
    public static final int mini = 2131296521;
    public static final int monochrome = 2131296522;
    public static final int month_grid = 2131296523;
    public static final int month_navigation_bar = 2131296524;
    public static final int month_navigation_fragment_toggle = 2131296525;
    public static final int month_navigation_next = 2131296526;
    public static final int month_navigation_previous = 2131296527;
    public static final int month_title = 2131296528;
    /**
     * The mtrl_* block occupies 2131296529 through 2131296547 with no gaps, 19 fields in all. It
     * is followed by multiply at 2131296548.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296529;
    public static final int mtrl_calendar_days_of_week = 2131296530;
    public static final int mtrl_calendar_frame = 2131296531;
    public static final int mtrl_calendar_months = 2131296532;
    public static final int mtrl_calendar_selection_frame = 2131296533;
    public static final int mtrl_calendar_text_input_frame = 2131296534;
    public static final int mtrl_calendar_year_selector_frame = 2131296535;
    public static final int mtrl_card_checked_layer_id = 2131296536;
    public static final int mtrl_child_content_container = 2131296537;
    public static final int mtrl_internal_children_alpha_tag = 2131296538;
    public static final int mtrl_picker_fullscreen = 2131296539;
    public static final int mtrl_picker_header = 2131296540;
    public static final int mtrl_picker_header_selection_text = 2131296541;
    public static final int mtrl_picker_header_title_and_selection = 2131296542;
    public static final int mtrl_picker_header_toggle = 2131296543;
    public static final int mtrl_picker_text_input_date = 2131296544;
    public static final int mtrl_picker_text_input_range_end = 2131296545;
    public static final int mtrl_picker_text_input_range_start = 2131296546;
    public static final int mtrl_picker_title_text = 2131296547;
    public static final int multiply = 2131296548;
    public static final int navigation_header_container = 2131296549;
    public static final int none = 2131296552;
    public static final int normal = 2131296553;
    public static final int notification_background = 2131296554;
    public static final int notification_main_column = 2131296555;
    public static final int notification_main_column_container = 2131296556;
    public static final int off = 2131296557;
    public static final int on = 2131296558;
    public static final int others = 2131296559;
    public static final int outline = 2131296560;
    public static final int packed = 2131296561;
    public static final int parallax = 2131296562;
    public static final int parent = 2131296563;
    public static final int parentPanel = 2131296564;
    public static final int parent_matrix = 2131296565;
    public static final int password_toggle = 2131296566;
    public static final int payButton = 2131296567;
    public static final int payment_method_header = 2131296568;
    public static final int percent = 2131296570;
    public static final int pin = 2131296571;
    /**
     * production at 2131296572 and sandbox at 2131296598 are ids like any other. Their values
     * encode nothing about an environment, so comparing them as numbers tells nothing.
     */
    public static final int production = 2131296572;
    public static final int progressBar = 2131296573;
    public static final int progress_circular = 2131296574;
    public static final int progress_horizontal = 2131296575;
    public static final int radio = 2131296576;
    /**
     * react_test_id, view_tag_instance_handle and view_tag_native_id are as usable as keys for
     * View.setTag(int, Object) as for view lookup. A key must be a real id from this class rather
     * than an arbitrary small int.
     */
    public static final int react_test_id = 2131296577;
    public static final int recyclerView_paymentMethods = 2131296579;
    public static final int recycler_issuers = 2131296580;
    public static final int right = 2131296584;
    public static final int right_icon = 2131296585;
    public static final int right_side = 2131296586;
    /**
     * rn_frame_* and rn_redbox_* occupy 2131296587 to 2131296595 in one run. The next field,
     * rounded, is 2131296597, because 2131296596 does not appear anywhere in this class.
     */
    public static final int rn_frame_file = 2131296587;
    public static final int rn_frame_method = 2131296588;
    public static final int rn_redbox_dismiss_button = 2131296589;
    public static final int rn_redbox_line_separator = 2131296590;
    public static final int rn_redbox_loading_indicator = 2131296591;
    public static final int rn_redbox_reload_button = 2131296592;
    public static final int rn_redbox_report_button = 2131296593;
    public static final int rn_redbox_report_label = 2131296594;
    public static final int rn_redbox_stack = 2131296595;
    public static final int rounded = 2131296597;
    public static final int sandbox = 2131296598;
    public static final int satellite = 2131296599;
    public static final int save_non_transition_alpha = 2131296600;
    public static final int scale = 2131296602;
    public static final int screen = 2131296604;
    public static final int scrollIndicatorDown = 2131296606;
    public static final int scrollIndicatorUp = 2131296607;
    public static final int scrollView = 2131296608;
    public static final int scrollView_content = 2131296609;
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
    public static final int selectChallengeView = 2131296621;
    public static final int select_dialog_listview = 2131296622;
    public static final int selected = 2131296623;
    public static final int selectionDetails = 2131296624;
    public static final int shortcut = 2131296625;
    public static final int slide = 2131296630;
    public static final int smallLabel = 2131296631;
    public static final int snackbar_action = 2131296632;
    public static final int snackbar_text = 2131296633;
    public static final int spacer = 2131296637;
    public static final int spinner_issuers = 2131296638;
    public static final int split_action_bar = 2131296639;
    public static final int spread = 2131296640;
    public static final int spread_inside = 2131296641;
    public static final int src_atop = 2131296642;
    public static final int src_in = 2131296643;
    public static final int src_over = 2131296644;
    public static final int standard = 2131296645;
    public static final int start = 2131296646;
    public static final int status_bar_latest_event_content = 2131296650;
    public static final int stretch = 2131296651;
    public static final int strict_sandbox = 2131296652;
    public static final int submenuarrow = 2131296653;
    public static final int submit_area = 2131296654;
    public static final int switch_storePaymentMethod = 2131296656;
    public static final int tabMode = 2131296657;
    /**
     * The eight tag_* fields are consecutive, 2131296658 to 2131296665. Each one is distinct from
     * every view id here, so a tag stored under one of these keys cannot collide with a lookup by
     * another field of this class.
     */
    public static final int tag_accessibility_actions = 2131296658;
    public static final int tag_accessibility_clickable_spans = 2131296659;
    public static final int tag_accessibility_heading = 2131296660;
    public static final int tag_accessibility_pane_title = 2131296661;
    public static final int tag_screen_reader_focusable = 2131296662;
    public static final int tag_transition_group = 2131296663;
    public static final int tag_unhandled_key_event_manager = 2131296664;
    public static final int tag_unhandled_key_listeners = 2131296665;
    public static final int terrain = 2131296666;
    public static final int test = 2131296667;
    public static final int test_checkbox_android_button_tint = 2131296668;
    public static final int test_checkbox_app_button_tint = 2131296669;
    public static final int text = 2131296670;
    public static final int text2 = 2131296671;
    /**
     * textInputLayout_holderName and textInputLayout_ibanNumber have no editText_* counterpart in
     * this class. Code that derives an edit text id from a layout id by name pattern would fail
     * for these two.
     */
    public static final int textInputLayout_cardHolder = 2131296673;
    public static final int textInputLayout_cardNumber = 2131296674;
    public static final int textInputLayout_expiryDate = 2131296675;
    public static final int textInputLayout_holderName = 2131296676;
    public static final int textInputLayout_ibanNumber = 2131296677;
    public static final int textInputLayout_securityCode = 2131296678;
    public static final int textSpacerNoButtons = 2131296679;
    public static final int textSpacerNoTitle = 2131296680;
    /**
     * The textView_* fields run from 2131296682 to 2131296689, eight ids in name order.
     * textView_title, 2131296688, is unrelated in value to title, 2131296699.
     */
    public static final int textView_detail = 2131296682;
    public static final int textView_info = 2131296683;
    public static final int textView_infoHeader = 2131296684;
    public static final int textView_infoLabel = 2131296685;
    public static final int textView_infoText = 2131296686;
    public static final int textView_text = 2131296687;
    public static final int textView_title = 2131296688;
    public static final int textView_value = 2131296689;
    public static final int text_input_end_icon = 2131296690;
    public static final int text_input_start_icon = 2131296691;
    public static final int textinput_counter = 2131296694;
    public static final int textinput_error = 2131296695;
    public static final int textinput_helper_text = 2131296696;
    public static final int time = 2131296698;
    public static final int title = 2131296699;
    public static final int titleDividerNoCustom = 2131296700;
    public static final int title_template = 2131296701;
    public static final int toolbarView = 2131296703;
    public static final int top = 2131296705;
    public static final int topPanel = 2131296706;
    public static final int touch_outside = 2131296708;
    /**
     * The transition_* ids are consecutive, 2131296709 to 2131296713. After transition_transform
     * the next value, unchecked, jumps to 2131296717.
     */
    public static final int transition_current_scene = 2131296709;
    public static final int transition_layout_save = 2131296710;
    public static final int transition_position = 2131296711;
    public static final int transition_scene_layoutid_cache = 2131296712;
    public static final int transition_transform = 2131296713;
    public static final int unchecked = 2131296717;
    public static final int uniform = 2131296718;
    public static final int unlabeled = 2131296719;
    public static final int up = 2131296720;
    public static final int vertical = 2131296722;
    public static final int viewGroup_header = 2131296723;
    public static final int viewGroup_nativeChallengeContainer = 2131296724;
    public static final int view_offset_helper = 2131296725;
    /**
     * view_tag_instance_handle is 2131296727 and view_tag_native_id is 2131296728. Like every
     * field here, they are inlined into callers at compile time, so changing them requires
     * recompiling all readers.
     */
    public static final int view_tag_instance_handle = 2131296727;
    public static final int view_tag_native_id = 2131296728;
    public static final int visible = 2131296729;
    public static final int webView_htmlChallengeContainer = 2131296730;
    /**
     * wide, wrap and wrap_content close the alphabetical run at 2131296736, the largest value in
     * the class. Nothing guarantees that a new id would be placed after it.
     */
    public static final int wide = 2131296732;
    public static final int wrap = 2131296735;
    public static final int wrap_content = 2131296736;
    /**
     * The last five fields break the ascending order of the list above, but each value fills a gap
     * left there. customCardView, 2131296399, sits between custom and customPanel;
     * customPayButton, 2131296401, between customPanel and cut; design_bottom_sheet, 2131296407,
     * after default_activity_button. Declaration order has no effect on any value.
     */
    public static final int customCardView = 2131296399;
    public static final int customPayButton = 2131296401;
    public static final int design_bottom_sheet = 2131296407;
    /**
     * header is 2131296471, which falls between group_divider, 2131296468, and holo_dark,
     * 2131296473. So even with these late entries, every field in the class holds a different
     * value.
     */
    public static final int header = 2131296471;
    /**
     * recyclerView_cardList is 2131296578, one below recyclerView_paymentMethods at 2131296579.
     * The two list ids are independent and neither can be derived from the other.
     */
    public static final int recyclerView_cardList = 2131296578;
}
