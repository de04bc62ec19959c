package com.google.firebase.tracing.pUdo;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class SpviEkEJQCVq {
    public static String NJVtkpkkoumF = "bufferSize = ";
    public static String eigvKwpUamqfqx = " result: ";
    public static String zAImLyxVdvQMCrO = "DurationGetter";
}
