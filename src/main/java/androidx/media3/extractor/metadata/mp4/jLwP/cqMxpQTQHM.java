package androidx.media3.extractor.metadata.mp4.jLwP;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class cqMxpQTQHM {
    public static String EoAGxZXIPDare = "Connected. Thread: ";
    public static String MTRJUeLjwS = "market://details?id=";
    public static String otpPvczZCl = "Output stream is already set";
    public static String skuURMlG = "mainsc_settings_open_click";
}
