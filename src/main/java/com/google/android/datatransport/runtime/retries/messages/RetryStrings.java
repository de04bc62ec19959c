/*
 * Groups public static String fields without methods: messages, keys, header names, marker text
 * and name fragments that callers read or join. The fields are not final, so reads see whatever
 * value they hold at run time. Any code with access may change a field for all later readers.
 */
package com.google.android.datatransport.runtime.retries.messages;

public class RetryStrings {

    public static String gmsMeasurementPackageName = "com.google.android.gms.measurement";

    public static String commaString = ",";

    public static String observeName = "observe";

    /**
     * Opens a single-quoted name that singleQuote can close: systemPropertyPrefix + "x" +
     * singleQuote gives "System property 'x'".
     */
    public static String systemPropertyPrefix = "System property '";

    public static String releaseName = "RELEASE";

    public static String uploadToGdriveMessage = "@@uploadOneToGdrive Upload of ";

    public static String nodeSizeBitCountMessage = "creating next node of size:bitCount ";

    public static String tlsEcdhAnonCipherSuite = "TLS_ECDH_anon_WITH_RC4_128_SHA";

    public static String singleQuote = "'";

    public static String djName = "DJ";

    public static String setSelectedPositionIntName = "setSelectedPositionInt";

    public static String unitName = "unit";

    public static String storageLockErrorMessage = "Failed to acquire storage lock";

    public static String industroGothName = "Industro-Goth";

    public static String finalStateTransitionMessage = " mFinalState = REMOVED -> VISIBLE. mLifecycleImpact = ";

    public static String creatingMarkerErrorMessage = "Error creating marker: ";

    public static String neverCalledMessage = "should never be called";

    public static String appInstanceIdKey = "app_instance_id";

    public static String cookieHeader = "Cookie";

    public static String callingPackageExtra = "android.support.v4.app.EXTRA_CALLING_PACKAGE";

    public static String outBundleName = "outBundle";

    public static String expiredEventNameKey = "expired_event_name";

    public static String startName = "start";

    public static String scaleXName = "scaleX";

    /**
     * Holds the HTTP header name in its usual capitalisation. HTTP header names compare
     * case-insensitively, so a case-sensitive match on this string would miss "content-length".
     */
    public static String contentLengthHeader = "Content-Length";

    public static String valueName = "value";

    /**
     * Ends with a space, so an appended bound type reads "? extends Number".
     */
    public static String wildcardExtendsPrefix = "? extends ";

    public static String nameKey = "name";

    public static String spansActionIdKey = "androidx.view.accessibility.AccessibilityNodeInfoCompat.SPANS_ACTION_ID_KEY";

    /**
     * A period then a space, so two sentences joined with it read "A. B".
     */
    public static String periodSpace = ". ";

    public static String descriptorsExtra = "EXTRA_DESCRIPTORS";

    public static String noJsonInputMessage = "no JSON input found";

    public static String periodString = ".";

    public static String loggerSuffix = "$logger";

    public static String serviceForMessage = "The service for ";

    public static String buildRemoteViewsMarker = "@@buildRemoteViews";

    public static String gaScreenName = "ga_screen";

    public static String adtsReaderName = "AdtsReader";

    /**
     * Three column names joined by commas with no spaces. A SELECT listing them returns app_id,
     * metadata_fingerprint and metadata at indexes 0, 1 and 2, in that order.
     */
    public static String metadataColumns = "app_id,metadata_fingerprint,metadata";

    public static String thisMapPlaceholder = "(this Map)";

    public static String gmsPackageName = "com.google.android.gms";

    public static String pokeByteArrayName = "pokeByteArray";

    public static String nullReportMessage = "Null report";

    public static String seekPatternString = "start:skip:offset:::";

    public static String buildIdsArchKey = "com.google.firebase.crashlytics.build_ids_arch";

    public static String exceptionHandlerName = "Crashlytics Exception Handler";
}
