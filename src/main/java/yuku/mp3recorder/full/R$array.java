package yuku.mp3recorder.full;

/**
 * All ids here share 0x7f03; the low 16 bits index the entry, so 0x7f03001e is entry 30.
 */
public abstract class R$array {
    public static int pref_bitrate_aac_labels = 0x7f030003;
    public static int pref_bitrate_aac_values = 0x7f030004;
    public static int pref_bitrate_labels = 0x7f030005;
    public static int pref_bitrate_overkill_labels = 0x7f030006;
    public static int pref_bitrate_overkill_values = 0x7f030007;
    public static int pref_bitrate_values = 0x7f030008;
    public static int pref_filetype_labels = 0x7f03000f;
    public static int pref_filetype_values = 0x7f030010;
    public static int pref_vorbis_quality_labels = 0x7f03001a;
    public static int pref_vorbis_quality_values = 0x7f03001b;
    public static int translators_list = 0x7f03001e;
}
