/*
 * Groups unrelated string values, including keys, status words, separators, format patterns and
 * message text, into public static fields with no behavior of their own. Several entries are
 * fragments with leading or trailing spaces or punctuation that only read correctly once joined to
 * other text.
 */
package com.google.android.gms.common.misc;

public class MiscStrings {
    public static String canonicalCodeKey = "canonicalCode";
    public static String aacHeaderError = "AAC header wrong Sampling Frequency Index";
    public static String xLabel = "x";
    public static String durationInSecondsKey = "durationInSeconds";
    public static String itemSuffix = ":Item";
    public static String httpScheme = "http";
    public static String backgroundDispatcherName = "backgroundDispatcher";
    public static String languageSeparator = ": language=";
    public static String neverCalledMessage = "This should never be called.";
    public static String consumeMessageName = "consumeMessage";
    public static String quoteExpectedMessage = ": was expecting closing quote for a string value";
    public static String localesKey = "locales";
    public static String combinedStatus = "COMBINED";
    public static String protobufFullSchemaClass = "com.google.protobuf.NewInstanceSchemaFull";
    public static String snoKey = "_sno";
    public static String maxCustomExceptionEventsKey = "max_custom_exception_events";
    public static String canceledStatus = "Canceled";
    public static String startedStatus = "STARTED";
    public static String reduceRightName = "reduceRight";
    public static String connectionKey = "connection";
    /**
     * Starts with a space so it can follow a name directly, for example "app.apk" + this gives
     * "app.apk not verified (no certificates)".
     */
    public static String notVerifiedMessage = " not verified (no certificates)";
    public static String toSeparator = " to ";
    public static String uploadEntryUpdateMessage = "@@updateUploadEntry is called with ";
    public static String fileIdRequiredMessage = "Required parameter fileId must be specified.";
    public static String apiKey = "api";
    public static String prevNotificationAction = "androidx.media3.ui.notification.prev";
    public static String withValueSeparator = "' with value ";
    /**
     * The escaped quotes put literal double quotes around Heuristic expiration in the stored text.
     */
    public static String heuristicExpirationMessage = "113 HttpURLConnection \"Heuristic expiration\"";
    /**
     * Opens a brace that it does not close, so text built from it reads as a complete record only
     * once a closing brace is appended after the fields.
     */
    public static String appDataPrefix = "AppData{appIdentifier=";
    public static String changeBoundsClipKey = "android:changeBounds:clip";
    public static String cannotReadFrameMessage = "Cannot read frame at position ";
    public static String targetStateKey = "android:target_state";
    /**
     * Takes two %d arguments in order, old value then new; String.format(reducedStartInMsMessage,
     * 30, 7) gives "startInMs reduced from 30 days to 7 days".
     */
    public static String reducedStartInMsMessage = "startInMs reduced from %d days to %d days";
    public static String ruCode = "RU";
    public static String onBindViewTag = "RV OnBindView";
    /**
     * Spelled as the standard certificate type name accepted by
     * java.security.cert.CertificateFactory.getInstance.
     */
    public static String x509Type = "X.509";
    public static String reduceFailedMessage = "Reduce operation failed";
    public static String xaKey = "_xa";
    public static String emptyText = "";
    public static String lengthSuffix = ":Length";
    public static String refProfileMissingCode = "DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST";
    public static String defaultAppName = "[DEFAULT]";
    public static String npCode = "NP";
    public static String unknownLabel = "unknown";
}
