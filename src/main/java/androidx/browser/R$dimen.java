/*
 * Holds integer ids for dimension resources, used wherever code looks up a size, margin or padding
 * by id. Most fields are compile-time constants, which javac copies into every class that reads
 * them. The two browser_actions fields are blank finals set in the static block, so readers load
 * them from this class at run time instead. The values are opaque ids tied to resource tables, not
 * sizes themselves.
 */
package androidx.browser;

public final class R$dimen {
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131099771;
    public static final int compat_button_inset_vertical_material = 2131099772;
    public static final int compat_button_padding_horizontal_material = 2131099773;
    public static final int compat_button_padding_vertical_material = 2131099774;
    public static final int compat_control_corner_material = 2131099775;
    public static final int compat_notification_large_icon_max_height = 2131099776;
    public static final int compat_notification_large_icon_max_width = 2131099777;
    public static final int notification_action_icon_size = 2131099995;
    public static final int notification_action_text_size = 2131099996;
    public static final int notification_big_circle_margin = 2131099997;
    public static final int notification_content_margin_start = 2131099998;
    public static final int notification_large_icon_height = 2131099999;
    public static final int notification_large_icon_width = 2131100000;
    public static final int notification_main_column_padding_top = 2131100001;
    public static final int notification_media_narrow_margin = 2131100002;
    public static final int notification_right_icon_size = 2131100003;
    public static final int notification_right_side_padding_top = 2131100004;
    public static final int notification_small_icon_background_padding = 2131100005;
    public static final int notification_small_icon_size_as_large = 2131100006;
    public static final int notification_subtext_size = 2131100007;
    public static final int notification_top_pad = 2131100008;
    public static final int notification_top_pad_large_text = 2131100009;

    static {
        // These two are assigned here rather than where they are declared, which keeps them out of
        // constant inlining. Java requires each static final to be assigned exactly once.
        browser_actions_context_menu_max_width = 2131099750;
        browser_actions_context_menu_min_padding = 2131099751;
    }
}
