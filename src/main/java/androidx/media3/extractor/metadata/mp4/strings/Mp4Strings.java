/*
 * Four shared strings (a label, a prefix, a message and an event name), with no methods and no
 * other state.
 */
package androidx.media3.extractor.metadata.mp4.strings;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class Mp4Strings {
    public static String connectedThreadLabel = "Connected. Thread: ";
    public static String marketDetailsUrlPrefix = "market://details?id=";
    public static String outputStreamAlreadySetMessage = "Output stream is already set";
    public static String settingsOpenClickEvent = "mainsc_settings_open_click";
}
