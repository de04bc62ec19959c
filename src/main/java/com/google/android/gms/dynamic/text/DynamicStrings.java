/*
 * Stores string values used as keys, column names, format patterns, SQL, field names and log or
 * exception messages, each in its own public static field with no logic attached. The patterns and
 * SQL follow rules of their own, while the remaining values are plain text read as is.
 */
package com.google.android.gms.dynamic.text;

public class DynamicStrings {
    public static String manufacturerKey = "manufacturer";
    public static String osVersionKey = "os_version";
    public static String centerSeparator = ", center:";
    public static String naCode = "NA";
    public static String userRatingExtra = "android.media.metadata.USER_RATING";
    public static String missingIdMessage = "Required field \"id\" missing.";
    public static String shapeAppearanceMessage = "Attempted to get ShapeAppearanceModel from a MaterialButton which has an overwritten background.";
    public static String uint64ListType = "UINT64_LIST";
    public static String cancellableContinuationField = "_reusableCancellableContinuation";
    public static String subtitleCueMessage = "Skipped drawing subtitle cue (invalid horizontal positioning)";
    public static String fontVariationKey = "font_variation_settings";
    public static String markNotSetMessage = "Mark not set";
    public static String dailyErrorCountKey = "daily_error_events_count";
    public static String rwdCode = "rwd";
    /**
     * Has a single %s slot, which String.format fills with the job description.
     */
    public static String delegateJobMessage = "Delegating transient job %s to API 14";
    public static String deferredLinkMessage = "Deferred Deep Link already retrieved. Not fetching again.";
    public static String accountTypeColumn = "account_type";
    public static String emptyValue = "";
    public static String closeStreamMessage = "Error. Cannot close a non-opened stream";
    public static String thisMarker = "<this>";
    public static String gmsPackageName = "com.google.android.gms";
    public static String emsgVersionMessage = "Skipping unsupported emsg version: ";
    /**
     * A system property name that System.getProperty resolves to the running Java specification
     * version.
     */
    public static String javaSpecVersionProperty = "java.specification.version";
    public static String statusPrefix = "status: ";
    public static String requestKey = "request";
    public static String chipBackgroundMessage = "Do not set the background; Chip manages its own background drawable.";
    /**
     * IF NOT EXISTS makes the statement do nothing when consent_settings is already present, so
     * running it more than once is harmless. Because app_id is the primary key, each app has at
     * most one consent_state row.
     */
    public static String createConsentTableSql = "CREATE TABLE IF NOT EXISTS consent_settings ( app_id TEXT NOT NULL, consent_state TEXT NOT NULL, PRIMARY KEY (app_id));";
    /**
     * Has one %s slot, filled last with a colour: String.format(shadowFormat, "black") gives
     * "0.1em 0.12em 0.15em black", and the three lengths read as horizontal offset, vertical
     * offset and blur in CSS text-shadow order.
     */
    public static String shadowFormat = "0.1em 0.12em 0.15em %s";
    public static String unexpectedValueMessage = "Unexpected value: ";
    public static String accountTypeKey = "account_type";
    public static String teamFolderKey = "team_folder";
    public static String generatedMessageClass = "com.google.protobuf.GeneratedMessage";
    public static String classUnsupportedCode = "java-lang-class-unsupported";
    /**
     * 2147483647 is Integer.MAX_VALUE, the largest length an int can carry.
     */
    public static String leafAtomMessage = "Leaf atom with length > 2147483647 (unsupported).";
    public static String commaText = ",";
    public static String popupBackgroundMessage = "Cannot set popup background for MODE_DIALOG, ignoring";
    public static String contentKey = "content";
    public static String id3VersionMessage = "Skipped ID3 tag with unsupported majorVersion=";
    public static String unknownValue = "unknown";
    public static String dropDownListField = "mDropDownList";
    public static String descriptionKey = "description";
    public static String pidKey = "pid";
    public static String dmaRegionKey = "is_dma_region";
    /**
     * SimpleDateFormat pattern with a 12-hour clock and an AM/PM marker; 14:05:09 formats as
     * "02:05:09 PM" in an English locale.
     */
    public static String timeFormat = "hh:mm:ss a";
    public static String chainKey = "chain";
    public static String startCodeMessage = "Unexpected start code prefix: ";
    public static String unsupportedExtentMessage = "Ignoring region with unsupported extent: ";
    public static String proxyAuthenticateHeader = "Proxy-Authenticate";
    public static String invalidSelectUserCode = "INVALID_SELECT_USER";
    public static String sessionEventKey = "sessionEvent";
}
