package androidx.media3.ui.mYLD;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class FgRVQmb {
    public static String HbKfeqHeSr = "checkFile false ";
    public static String bywOuXlrbWbNhW = " type: ";
}
