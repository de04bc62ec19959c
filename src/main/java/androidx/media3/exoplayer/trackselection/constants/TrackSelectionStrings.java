/*
 * Holds a flat set of public static String values in one class, each set once when the class is
 * initialized. No field is final, so any code can reassign one, and every later read through the
 * class sees the new value. Nothing here reads or combines them; each is plain text whose use lies
 * in the code that reads it. Several are fragments that carry their own leading or trailing
 * punctuation and spaces.
 */
package androidx.media3.exoplayer.trackselection.constants;

public class TrackSelectionStrings {
    public static String garage = "Garage";
    /**
     * Begins with a comma and a space and ends with an equals sign, so text appended right after
     * it needs no extra separator.
     */
    public static String sessionIndexLabel = ", sessionIndex=";
    public static String languageCodeLa = "la";
    public static String priorityKey = "priority";
    public static String emptyString = "";
    /**
     * Ends with an opening single quote that this value never closes.
     */
    public static String recordSettingsFilenamePrefix = "RecordSettings{filename='";
    public static String sourceKey = "source";
    public static String triggerEventNameKey = "trigger_event_name";
    /**
     * The leading period and the spaces at both ends are part of the value, so trimming it would
     * change how it joins adjoining text.
     */
    public static String mustBeMessage = ". Must be ";
    public static String meizuBrand = "meizu";
    public static String increaseParamLengthsFlag = "measurement.increase_param_lengths";
    public static String vrHighPerformanceFeature = "android.hardware.vr.high_performance";
    public static String contextIdWhereClause = "context_id = ?";
    /**
     * The bracketed range is only text; nothing here checks any rating against it.
     */
    public static String starRangeErrorMessage = "starRating is out of range [0, maxStars]";
    public static String googleCertificatesQueryName = "GoogleCertificatesQuery";
    public static String installReferrerNotInitializedMessage = "Attempting to use Install Referrer Service while it is not initialized";
    public static String activityKey = "activity";
    public static String valueCaseNullMessage = "Value case is null.";
    public static String parseFailureMessage = "Failed to parse the message.";
    public static String setRotationDegreesMethod = "setRotationDegrees";
    public static String closerKey = "closer";
    public static String certificatePinningDisabledMessage = "Certificate pinning disabled for HTTPS connections. This is likely because your JRE does not return javax.net.ssl.HttpsURLConnection objects for https network connections. Be aware your app may be prone to man-in-the-middle attacks without proper SSL certificate validation. If you are using Google App Engine, please configure DbxRequestConfig to use GoogleAppEngineRequestor.";
    public static String appMeasurementNullIntentMessage = "AppMeasurementService started with null intent";
    public static String messagesKey = "messages";
    public static String falseString = "false";
    public static String disableFirebaseInstanceIdFlag = "measurement.integration.disable_firebase_instance_id";
    public static String adResumePositionLabel = ", adResumePositionUs=";
    public static String packageNameLabel = "; packageName: ";
    public static String maxBundlesPerIterationFlag = "measurement.max_bundles_per_iteration";
    /**
     * Ends with an escaped double quote, so the string holds one quote character that it does not
     * close.
     */
    public static String noSubtypeFoundMessage = "No subtype found that matches tag: \"";
    public static String androidUserAgentSuffix = ") Android/";
    public static String valueKey = "value";
    public static String sslSocketName = "sslSocket";
    public static String encoderInitMarker = "@@encoder_init";
    public static String expectedFramesPerBlockMessage = "Expected frames per block: ";
    public static String languageCodeZhHak = "zh-hak";
    public static String l156Value = "L156";
    public static String lightSeaGreenColor = "lightseagreen";
    public static String eac3MimeType = "audio/eac3";
    public static String onlyIfCachedDirective = "only-if-cached";
    public static String nullFlagsMessage = "Null flags";
    public static String unexpectedIteratorStateMessage = "Unexpected state of the iterator: ";
    public static String matchParentValue = "MATCH_PARENT";
    /**
     * The leading space is part of the value.
     */
    public static String completedNormallySuffix = " has completed normally";
    public static String getMethod = "GET";
    public static String createInstanceFailureMessage = "Unable to create instance of ";
    public static String bytesPrefix = "bytes ";
    /**
     * The value is two characters, a backslash and the letter h; the source doubles the backslash
     * because a single one would start an escape.
     */
    public static String backslashHPattern = "\\h";
    public static String sessionEventPrefix = "SessionEvent(eventType=";
    /**
     * The spaces on both sides of the sign are part of the value.
     */
    public static String lessThanSeparator = " < ";
    /**
     * Same label shape as the session index label: a leading comma and space and a trailing equals
     * sign.
     */
    public static String supportsTlsExtensionsLabel = ", supportsTlsExtensions=";
}
