/*
 * Holds integer identifiers for dimension resources used by browser-actions context-menu layouts
 * and compatibility button and notification layouts. Each field names one resource, and code
 * passes the number to resource lookups instead of using it as a measurement.
 */
package androidx.browser;

public final class R$dimen {
    /**
     * This field and the next are blank finals assigned in the static block, so they are not
     * compile-time constants. Code that references them reads the field at run time instead of
     * having the number copied into it, unlike the fields initialised inline below.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131165293;
    public static final int compat_button_inset_vertical_material = 2131165294;
    public static final int compat_button_padding_horizontal_material = 2131165295;
    public static final int compat_button_padding_vertical_material = 2131165296;
    public static final int compat_control_corner_material = 2131165297;
    public static final int compat_notification_large_icon_max_height = 2131165298;
    public static final int compat_notification_large_icon_max_width = 2131165299;
    public static final int notification_action_icon_size = 2131165517;
    public static final int notification_action_text_size = 2131165518;
    public static final int notification_big_circle_margin = 2131165519;
    public static final int notification_content_margin_start = 2131165520;
    public static final int notification_large_icon_height = 2131165521;
    public static final int notification_large_icon_width = 2131165522;
    public static final int notification_main_column_padding_top = 2131165523;
    public static final int notification_media_narrow_margin = 2131165524;
    public static final int notification_right_icon_size = 2131165525;
    public static final int notification_right_side_padding_top = 2131165526;
    public static final int notification_small_icon_background_padding = 2131165527;
    public static final int notification_small_icon_size_as_large = 2131165528;
    public static final int notification_subtext_size = 2131165529;
    public static final int notification_top_pad = 2131165530;
    public static final int notification_top_pad_large_text = 2131165531;

    static {
        browser_actions_context_menu_max_width = 2131165287;
        browser_actions_context_menu_min_padding = 2131165288;
    }
}
