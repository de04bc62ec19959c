package yuku.mp3recorder.full;

/**
 * Boolean preference defaults under type 0x05. Most pair by name with a key string, e.g.
 * pref_promptName_default (entry 12) with R$string.pref_promptName_key.
 */
public abstract class R$bool {
    public static int pref_alternateIcon_default = 0x7f050003;
    public static int pref_alwaysPortrait_default = 0x7f050004;
    public static int pref_auto_upload_new_recordings_default = 0x7f050005;
    public static int pref_auto_upload_sync_enabled_default = 0x7f050006;
    public static int pref_hideNotification_default = 0x7f050007;
    public static int pref_instantDeleteButton_default = 0x7f050008;
    public static int pref_instantShareButton_default = 0x7f050009;
    public static int pref_ledNotification_default = 0x7f05000a;
    public static int pref_notificationStarter_default = 0x7f05000b;
    public static int pref_promptName_default = 0x7f05000c;
    public static int pref_showSecondsInList_default = 0x7f05000d;
    public static int pref_singleClickPlay_default = 0x7f05000e;
}
