package com.dropbox.core.v2.PPk;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class qGEu {
    public static String DhKWkQEXohU = "] not triggering because auto upload of new recordings is off";
    public static String GcZpwp = "Audio Recorder";
    public static String ctzixdF = "@@encoder_encode_last [output ";
}
