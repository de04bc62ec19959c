package io.opencensus.internal.QUp;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class XLiGr {
    public static String azJKUZAG = "mainsc_filename_click";
    public static String oXYzFj = "properties has { key='HIQ_RECORDER_RECORDINGS_FOLDER' and value='1' } and trashed = false and mimeType = 'application/vnd.google-apps.folder'";
}
