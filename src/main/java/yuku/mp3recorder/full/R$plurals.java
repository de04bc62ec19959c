package yuku.mp3recorder.full;

/**
 * Quantity strings; read with a count through getQuantityString, not getString.
 */
public abstract class R$plurals {
    public static int are_you_sure_you_want_to_delete_n_items = 0x7f110000;
    public static int dropbox_manual_upload_warning_already_finished = 0x7f110001;
    public static int dropbox_manual_upload_warning_no_access = 0x7f110002;
    public static int recordings_selected = 0x7f110006;
    public static int send_n_recordings_to_title = 0x7f110007;
}
