package yuku.mp3recorder.full;

/**
 * Entries are sparse: 0x7f060310 is entry 0x310, i.e. 784.
 */
public abstract class R$color {
    public static int accent = 0x7f060019;
    public static int durationpicker_dialog_gray = 0x7f060068;
    public static int primary = 0x7f060310;
}
