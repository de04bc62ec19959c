package yuku.mp3recorder.full;

/**
 * Type 0x0d. R$menu also has activity_filename_template_editor and activity_playback, but with
 * other values (0x7f0f0000, 0x7f0f0002), so a layout id never stands in for the menu id of the
 * same name.
 */
public abstract class R$layout {
    public static int activity_filename_template_editor = 0x7f0d001c;
    public static int activity_locale_edit_fire = 0x7f0d001d;
    public static int activity_locale_edit_query = 0x7f0d001e;
    public static int activity_permission = 0x7f0d001f;
    public static int activity_playback = 0x7f0d0020;
    public static int activity_record = 0x7f0d0021;
    public static int activity_share = 0x7f0d0022;
    public static int activity_wifi_server = 0x7f0d0023;
    public static int dialog_about = 0x7f0d0034;
    public static int dialog_gain_preference = 0x7f0d0035;
    public static int dialog_rename = 0x7f0d0036;
    public static int durationpicker_time_setup_view = 0x7f0d0038;
    public static int durationpicker_timer_setup_view = 0x7f0d003a;
    public static int item_recording = 0x7f0d004b;
    public static int item_share_intent = 0x7f0d004c;
    public static int settings_auto_upload_custom_view = 0x7f0d00ae;
    public static int widget_single_button = 0x7f0d00b1;
    public static int widget_start_stop = 0x7f0d00b2;
}
