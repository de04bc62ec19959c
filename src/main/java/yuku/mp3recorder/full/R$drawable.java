package yuku.mp3recorder.full;

/**
 * Type 0x08; the low 16 bits index the entry, e.g. 0x7f080080 is entry 128.
 */
public abstract class R$drawable {
    public static int btn_inline_pause_off = 0x7f080080;
    public static int btn_inline_play = 0x7f080083;
    public static int btn_pause_off = 0x7f080088;
    public static int btn_pause_on = 0x7f08008b;
    /**
     * The dropbox icons take 0x122–0x125 in the order error, ok, queue, wait, and the gdrive set
     * at 0x12c–0x12f follows the same order. Map each state explicitly, not by offset.
     */
    public static int ic_dropbox_error = 0x7f080122;
    public static int ic_dropbox_ok = 0x7f080123;
    public static int ic_dropbox_queue = 0x7f080124;
    public static int ic_dropbox_wait = 0x7f080125;
    public static int ic_expand_less_white_24dp = 0x7f080129;
    public static int ic_expand_more_white_24dp = 0x7f08012a;
    public static int ic_gdrive_error = 0x7f08012c;
    public static int ic_gdrive_ok = 0x7f08012d;
    public static int ic_gdrive_queue = 0x7f08012e;
    public static int ic_gdrive_wait = 0x7f08012f;
    public static int ic_pause_white_24dp = 0x7f08013c;
    public static int ic_play_arrow_white_24dp = 0x7f08013d;
    public static int ic_stat_action_pause = 0x7f080143;
    public static int ic_stat_action_resume = 0x7f080144;
    public static int ic_stat_action_stop = 0x7f080145;
    public static int ic_stat_diamond_pause = 0x7f080146;
    public static int ic_stat_diamond_record = 0x7f080147;
    public static int ic_stat_notification_starter = 0x7f080148;
    public static int ic_stat_round_pause = 0x7f080149;
    public static int ic_stat_round_record = 0x7f08014a;
    public static int ic_stat_wifi_server = 0x7f08014b;
    public static int item_recording_fg_selected = 0x7f08014d;
}
