/*
 * Two shared strings, a log prefix and a label, with no methods or other state.
 */
package androidx.media3.ui.strings;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class UiStrings {
    public static String checkFileFalsePrefix = "checkFile false ";
    public static String typeLabel = " type: ";
}
