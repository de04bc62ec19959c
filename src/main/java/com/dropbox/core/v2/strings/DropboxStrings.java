/*
 * Three shared message pieces with no methods; the first begins with "]", so it closes a bracket
 * opened by the text written before it.
 */
package com.dropbox.core.v2.strings;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class DropboxStrings {
    public static String autoUploadOffSuffix = "] not triggering because auto upload of new recordings is off";
    public static String audioRecorderName = "Audio Recorder";
    public static String encodeLastOutputPrefix = "@@encoder_encode_last [output ";
}
