/*
 * Holds three shared texts: two labels that end in a space so a value can follow directly, and a
 * tag.
 */
package com.google.firebase.tracing.strings;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class TracingStrings {
    public static String bufferSizeLabel = "bufferSize = ";
    public static String resultLabel = " result: ";
    public static String durationGetterTag = "DurationGetter";
}
