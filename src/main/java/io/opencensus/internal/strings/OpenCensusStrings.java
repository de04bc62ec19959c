/*
 * Holds an event name and a query text; the query matches folders that are not trashed and carry
 * one given property set to '1'.
 */
package io.opencensus.internal.strings;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class OpenCensusStrings {
    public static String filenameClickEvent = "mainsc_filename_click";
    public static String recordingsFolderQuery = "properties has { key='HIQ_RECORDER_RECORDINGS_FOLDER' and value='1' } and trashed = false and mimeType = 'application/vnd.google-apps.folder'";
}
