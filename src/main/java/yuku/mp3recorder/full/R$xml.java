package yuku.mp3recorder.full;

/**
 * Type 0x16 XML resources; 0x7f16000b is entry 11, the highest listed.
 */
public abstract class R$xml {
    public static int app_config = 0x7f160000;
    public static int settings_dropbox = 0x7f160005;
    public static int settings_gdrive = 0x7f160006;
    public static int settings_headers = 0x7f160007;
    public static int settings_interface = 0x7f160008;
    public static int settings_labs = 0x7f160009;
    public static int settings_recording = 0x7f16000a;
    public static int settings_troubleshooting = 0x7f16000b;
}
